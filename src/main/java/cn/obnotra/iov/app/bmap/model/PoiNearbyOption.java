/*
 * Mutable parameters of a paged keyword search around a PeldenoMapLatLng centre. The radius and
 * paging values are plain ints, stored as given with no range checks.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Keyword search for POIs within radius metres of a location; page number starts at 0.
 */
public class PoiNearbyOption {
    private String keyword;
    private PeldenoMapLatLng location;
    /**
     * Zero until set; no default radius is supplied here, and negative values are not rejected.
     */
    private int radius;
    private int pageCapacity;
    private int pageNum;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
