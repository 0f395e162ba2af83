// Stand-in for the Baidu map SDK's GeoCodeOption: an address to place, in a city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String mAddress;
    String mCity;

    public GeoCodeOption address(String address) {
        mAddress = address;
        return this;
    }

    public GeoCodeOption city(String city) {
        mCity = city;
        return this;
    }
}
