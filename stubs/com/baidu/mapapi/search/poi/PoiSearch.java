// Stand-in for the Baidu map SDK's PoiSearch: the search server can't be had here, so this answers from the
// place list in StandInPlaces: city search by keyword and city, nearby search by real distance within the radius,
// bound search by box. Results reach the listener on the main looper, RESULT_NOT_FOUND where nothing matches.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.search.core.StandInPlaces.Place;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.mCity == null || option.mKeyword == null) {
            return false;
        }
        List<Place> found = new ArrayList<Place>();
        for (Place place : StandInPlaces.all()) {
            if (StandInPlaces.matchesCity(place, option.mCity) && StandInPlaces.matchesKeyword(place, option.mKeyword)) {
                found.add(place);
            }
        }
        return deliver(found, option.mPageNum, option.mPageCapacity);
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.mLocation == null || option.mKeyword == null) {
            return false;
        }
        List<Place> found = new ArrayList<Place>();
        for (Place place : StandInPlaces.byDistance(StandInPlaces.all(), option.mLocation)) {
            if (DistanceUtil.getDistance(option.mLocation, place.location) <= option.mRadius
                    && StandInPlaces.matchesKeyword(place, option.mKeyword)) {
                found.add(place);
            }
        }
        return deliver(found, option.mPageNum, option.mPageCapacity);
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        if (option == null || option.mBound == null || option.mKeyword == null) {
            return false;
        }
        List<Place> found = new ArrayList<Place>();
        for (Place place : StandInPlaces.all()) {
            if (option.mBound.contains(place.location) && StandInPlaces.matchesKeyword(place, option.mKeyword)) {
                found.add(place);
            }
        }
        return deliver(found, option.mPageNum, option.mPageCapacity);
    }

    private boolean deliver(List<Place> found, int pageNum, int pageCapacity) {
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        List<Place> page = StandInPlaces.page(found, pageNum, capacity);
        final PoiResult result;
        if (page.isEmpty()) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        } else {
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (Place place : page) {
                pois.add(place.toPoiInfo());
            }
            result = new PoiResult(pois, pageNum, (found.size() + capacity - 1) / capacity, found.size());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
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
