// Stand-in for the Baidu map SDK's PoiIndoorResult: a search result kind that the stand-in search never produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
