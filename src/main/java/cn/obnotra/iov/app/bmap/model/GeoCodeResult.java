package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * Pairs a point with its address; being Serializable relies on PeldenoMapLatLng staying
 * Serializable too.
 */
public class GeoCodeResult implements Serializable {
    private PeldenoMapLatLng latLng;
    private String address;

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
}
