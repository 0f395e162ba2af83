/*
 * Holds the same four fields as PoiInfo (name, address, city and location), as a separate type for
 * search results. Fields are null until set and are stored without checks.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * One POI of a nearby, in-city or bound search; BaiduSearch keeps only entries with a location.
 */
public class PoiResult {
    private String name;
    private String address;
    private String city;
    private PeldenoMapLatLng location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }
}
