/*
 * Holds one point, null until setLatLng is called, as the input to a reverse-geocode request.
 */
package cn.obnotra.iov.app.bmap.model;

public class ReverseGeoCodeOption {
    private PeldenoMapLatLng latLng;

    public PeldenoMapLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(PeldenoMapLatLng latLng) {
        this.latLng = latLng;
    }
}
