/*
 * Mutable parameters of a paged keyword search inside a rectangle: a keyword, a
 * PeldenoLatLngBounds, a page size and a page number, all returned unchanged by the getters.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Keyword search for POIs within a rectangle given by its northeast and southwest corners.
 */
public class PoiBoundOption {
    private String keyword;
    private PeldenoLatLngBounds latLngBounds;
    /**
     * Both ints stay 0 until they are set; no default page size is applied here.
     */
    private int pageCapacity;
    private int pageNum;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public PeldenoLatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(PeldenoLatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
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
