/*
 * Enumerates coordinate-system identifiers, each carrying a string name equal to its constant
 * name, with a lookup from that string back to the constant.
 */
package com.cylemex.android.util.location;

public enum CoordinateType {
    BD09_LL("BD09_LL"),
    /**
     * 国测局经纬度坐标系
     */
    GCJ02_LL("GCJ02_LL"),
    /**
     * GPS经纬度
     */
    WGS84_LL("WGS84_LL"),

    /**
     * 百度墨卡托坐标
     */
    BD09_LL_STREET("BD09_LL_STREET"),
    /**
     * 国测局墨卡托坐标
     */
    GCJ02_LL_STREET("GCJ02_LL_STREET"),
    /**
     * gps墨卡托坐标
     */
    WGS84_LL_STREET("WGS84_LL_STREET"),
    /**
     * GPS墨卡托坐标 精确到区
     */
    WGS84_LL_DISTRICT_STREET("WGS84_LL_DISTRICT_STREET");


    private String mName;

    /**
     * Scans all constants in order; a null or unmatched name returns null instead of throwing as
     * valueOf does.
     */
    public static CoordinateType ofName(String name) {
        if (name != null) {
            CoordinateType[] values = CoordinateType.values();
            for (CoordinateType type : values) {
                if (name.equals(type.getName())) {
                    return type;
                }
            }
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    CoordinateType(String name) {
        mName = name;
    }
}
