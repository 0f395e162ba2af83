/*
 * Plain holder of a centre point and two corner points, each starting null.
 */
package cn.obnotra.iov.app.bmap.model;

public class MapRange {

    public PeldenoMapLatLng centerLatLng = null;
    public PeldenoMapLatLng southwestLatLng = null;
    public PeldenoMapLatLng northeastLatLng = null;

}
