/*
 * Mutable, serializable point made of latitude and longitude, with an optional heading and
 * timestamp. The two-argument constructor leaves direction and time at 0.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

public class PeldenoMapLatLng implements Serializable {
    public double lat;
    public double lng;
    public float direction;
    public long time;

    public PeldenoMapLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public PeldenoMapLatLng (
            double lat,
            double lng,
            float direction,
            long time) {
        this.lat = lat;
        this.lng = lng;
        this.direction = direction;
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints only the coordinates, so direction and time never show in this text.
        return "(" + lat + ", " + lng + ")";
    }
}
