// Stand-in for the Baidu map SDK's PoiDetailResult: a search result kind that the stand-in search never produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
