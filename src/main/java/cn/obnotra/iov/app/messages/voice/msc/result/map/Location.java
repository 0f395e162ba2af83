/*
 * Address data holder with city, area, address and poi strings, plus two type-name constants.
 */
package cn.obnotra.iov.app.messages.voice.msc.result.map;

public class Location {
    public static final String LOC_BASIC = "LOC_BASIC";
    public static final String LOC_POI = "LOC_POI";
    public String type;
    public String city;
    public String area;
    public String areaAddr;
    public String poi;
}
