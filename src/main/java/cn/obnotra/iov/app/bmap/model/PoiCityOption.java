/*
 * Mutable parameters of a paged keyword search limited to one city; values are stored and returned
 * as given, with no checks.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Keyword search for POIs within one city; page number starts at 0.
 */
public class PoiCityOption {
    private String city;
    private String keyword;
    /**
     * The page fields are 0 if never set, which is the first page but also a capacity of zero.
     */
    private int pageCapacity;
    private int pageNum;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
