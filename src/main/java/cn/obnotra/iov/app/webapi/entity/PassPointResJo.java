/*
 * Serializable route point with coordinates, address lines and a type marking a waypoint or the
 * destination.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class PassPointResJo implements Serializable{
    public static final int VALUE_TYPE_PASSING_POINT = 0;//途经点
    public static final int VALUE_TYPE_DESTINATION = 1;//到达点

    public int type;
    public double lat;
    public double lng;
    public String address;
    public String sub_address;

    @Override
    public String toString() {
        // Concatenates the fields with no separator; a null address part appears as the text
        // "null".
        return address + sub_address + lat + lng + type;
    }
}
