// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address of a point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private String mAddress;
    private String mBusinessCircle;
    private LatLng mLocation;
    private AddressComponent mAddressDetail;
    private List<PoiInfo> mPoiList;

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    ReverseGeoCodeResult(String address, String businessCircle, LatLng location, AddressComponent detail, List<PoiInfo> poiList) {
        mAddress = address;
        mBusinessCircle = businessCircle;
        mLocation = location;
        mAddressDetail = detail;
        mPoiList = poiList;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBusinessCircle() {
        return mBusinessCircle;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
