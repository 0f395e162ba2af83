/*
 * Plain holder for a forward-geocoding request's address and city, which callers read back through
 * the getters.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Address (and optionally city) to turn into a point; fields are null until set.
 */
public class GeoCodeOption {
    private String address;
    private String city;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }
}
