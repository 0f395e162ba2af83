/*
 * Mutable input for an input-suggestion request, pairing a keyword and a city with an optional
 * PeldenoMapLatLng; values are stored as given.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Input suggestions for a keyword in a city; the location is optional and may be null.
 */
public class SuggestionOption {
    private String keyword;
    private String city;
    private PeldenoMapLatLng location;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public PeldenoMapLatLng getLocation() {
        return location;
    }

    public void setLocation(PeldenoMapLatLng location) {
        this.location = location;
    }
}
