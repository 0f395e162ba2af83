/*
 * Holds a southwest corner and a northeast corner as public fields, which the getters and setters
 * also expose. Nothing checks that the corners are non-null or that they are in the right order.
 */
package cn.obnotra.iov.app.bmap.model;

public class PeldenoLatLngBounds {
    public PeldenoMapLatLng southwest;
    public PeldenoMapLatLng northeast;

    public PeldenoMapLatLng getCenter() {
        //未实现，始终返回null
        return null;
    }

    public boolean contains(PeldenoMapLatLng latlng) {
        //未实现，始终返回false
        return false;
    }

    public PeldenoMapLatLng getNortheast() {
        return northeast;
    }

    public void setNortheast(PeldenoMapLatLng northeast) {
        this.northeast = northeast;
    }

    public PeldenoMapLatLng getSouthwest() {
        return southwest;
    }

    public void setSouthwest(PeldenoMapLatLng southwest) {
        this.southwest = southwest;
    }
}
