package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

public class PeldenoMapData implements Serializable{
    private PeldenoMapLatLng latLng;
    private double head;


    /**
     * Always builds a new PeldenoMapLatLng, so its direction and time stay 0; head is kept beside
     * it.
     */
    public PeldenoMapData(double lat, double lng, double head) {
        this.latLng = new PeldenoMapLatLng(lat, lng);
        this.head = head;
    }


    public PeldenoMapLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(PeldenoMapLatLng latLng) {
        this.latLng = latLng;
    }

    public double getHead() {
        return head;
    }

    public void setHead(double head) {
        this.head = head;
    }
}
