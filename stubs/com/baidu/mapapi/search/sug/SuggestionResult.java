// Stand-in for the Baidu map SDK's SuggestionResult: the places whose names complete a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
        public String uid;
    }

    private List<SuggestionInfo> mSuggestions;

    public SuggestionResult() {
    }

    SuggestionResult(ERRORNO error) {
        super(error);
    }

    SuggestionResult(List<SuggestionInfo> suggestions) {
        mSuggestions = suggestions;
    }

    /** Null when nothing was found. */
    public List<SuggestionInfo> getAllSuggestions() {
        return mSuggestions;
    }
}
