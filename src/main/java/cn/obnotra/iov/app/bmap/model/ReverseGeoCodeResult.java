/*
 * Mutable result of a reverse-geocoding lookup. It holds the full address and point, the parts
 * from province down to street number, a business-area string and the nearby POIs. Every field
 * starts null and holds whatever its setter was last given.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * Address of a point with its parts and the POIs around it; BaiduSearch never leaves the POI list null.
 */
public class ReverseGeoCodeResult {
    private String address;
    private PeldenoMapLatLng latLng;
    private String businessCircle;
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNumber;
    /**
     * Stored and returned by reference with no copy, so changes made to the list from getPoiList
     * show up in this object.
     */
    private List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public PeldenoMapLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(PeldenoMapLatLng latLng) {
        this.latLng = latLng;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    public void setBusinessCircle(String businessCircle) {
        this.businessCircle = businessCircle;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
    }
}
