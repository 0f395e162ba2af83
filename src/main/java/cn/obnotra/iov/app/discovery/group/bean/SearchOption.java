/*
 * Search input of a keyword, a city and an optional center point, with checks for a missing city
 * and a missing location.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.util.MyTextUtils;

public class SearchOption {
    public String key;
    public String city;
    public PeldenoMapLatLng location;

    public boolean isCityEmpty() {
        return MyTextUtils.isEmpty(city);
    }

    public boolean isLatLngEmpty() {
        // A point at exactly 0,0 counts as no location.
        return location == null || (location.lat == 0 && location.lng == 0);
    }
}
