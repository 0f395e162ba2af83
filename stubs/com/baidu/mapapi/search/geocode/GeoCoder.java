// Stand-in for the Baidu map SDK's GeoCoder: the server can't be had here, so this answers from the place list
// in StandInPlaces: geocode finds the first place in the city whose address or name holds the address; reverse
// geocode names a point after the nearest place within 50 km, with the places within 1 km. Answers come on the
// main looper, RESULT_NOT_FOUND where nothing matches.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.search.core.StandInPlaces.Place;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double REVERSE_MAX_M = 50000;
    private static final double NEARBY_POI_M = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.mAddress == null || option.mAddress.trim().isEmpty()) {
            return false;
        }
        GeoCodeResult result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        for (Place place : StandInPlaces.all()) {
            if (StandInPlaces.matchesCity(place, option.mCity) && StandInPlaces.matchesKeyword(place, option.mAddress)) {
                result = new GeoCodeResult(place.address, place.location);
                break;
            }
        }
        final GeoCodeResult answer = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(answer);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.mLocation == null) {
            return false;
        }
        List<Place> sorted = StandInPlaces.byDistance(StandInPlaces.all(), option.mLocation);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        Place nearest = sorted.get(0);
        if (DistanceUtil.getDistance(option.mLocation, nearest.location) <= REVERSE_MAX_M) {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.province;
            detail.city = nearest.city;
            detail.district = nearest.district;
            detail.street = nearest.street;
            detail.streetNumber = nearest.streetNumber;
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (Place place : sorted) {
                if (DistanceUtil.getDistance(option.mLocation, place.location) > NEARBY_POI_M) {
                    break;
                }
                pois.add(place.toPoiInfo());
            }
            // The district is passed as the business circle, so getBusinessCircle gives a district
            // name here, where the SDK gives a commercial-area name.
            result = new ReverseGeoCodeResult(nearest.address, nearest.district, option.mLocation, detail, pois);
        }
        final ReverseGeoCodeResult answer = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(answer);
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
