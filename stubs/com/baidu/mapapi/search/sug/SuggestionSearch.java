// Stand-in for the Baidu map SDK's SuggestionSearch: completes a keyword from the place list in StandInPlaces,
// places in the given city first, then nearest the given point; answers on the main looper, RESULT_NOT_FOUND
// where nothing matches.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.search.core.StandInPlaces.Place;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.mKeyword == null || option.mKeyword.trim().isEmpty()) {
            return false;
        }
        List<Place> places = option.mLocation != null
                ? StandInPlaces.byDistance(StandInPlaces.all(), option.mLocation) : StandInPlaces.all();
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<SuggestionResult.SuggestionInfo>();
        List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (Place place : places) {
            // Unlike the SDK, which sends the keyword to Baidu's suggestion service, this match is
            // a plain case-insensitive substring test on the fixed place list, so a keyword of "
            // park " matches a place named "Central Park".
            if (!place.name.toLowerCase().contains(option.mKeyword.trim().toLowerCase())) {
                continue;
            }
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.pt = place.location;
            info.uid = place.toPoiInfo().uid;
            (StandInPlaces.matchesCity(place, option.mCity) ? inCity : elsewhere).add(info);
        }
        inCity.addAll(elsewhere);
        final SuggestionResult result = inCity.isEmpty()
                ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND) : new SuggestionResult(inCity);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
