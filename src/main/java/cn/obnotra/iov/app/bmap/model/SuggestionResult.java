/*
 * Mutable holder of one suggestion's key, city, district and point. No serialVersionUID is
 * declared, so Java serialization computes one from the class's shape, and changing the fields
 * changes that id.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * One input suggestion: the suggested key with its city, district and point. Serializable so that it can be passed in an Intent; relies on PeldenoMapLatLng staying Serializable too.
 */
public class SuggestionResult implements Serializable {
    private String key;
    private String city;
    private String district;
    /**
     * A null location serializes without trouble; only a non-null value needs PeldenoMapLatLng to
     * be Serializable.
     */
    private PeldenoMapLatLng location;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }
}
