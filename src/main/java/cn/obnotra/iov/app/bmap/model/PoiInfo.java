/*
 * Mutable holder of one point of interest's name, address, city and PeldenoMapLatLng location.
 * Every field is null until its setter runs, and the setters store values without checks; the
 * class has no behaviour of its own.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A POI near a reverse-geocoded point, as BaiduSearch copies it from the map SDK.
 */
public class PoiInfo {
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
