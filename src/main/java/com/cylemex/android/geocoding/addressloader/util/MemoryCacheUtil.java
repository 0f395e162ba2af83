/*
 * Builds string keys for caching addresses in memory from a coordinate type and a position.
 */
package com.cylemex.android.geocoding.addressloader.util;

import com.cylemex.android.util.location.CoordinateType;

/**
 * Utility for memory cache
 *
 */
public final class MemoryCacheUtil {

    private MemoryCacheUtil() {
    }

    /**
     * For type name N, lat 30.5 and lng 120.1 the key is "coordinateType:N;lat:30.5;lng:120.1"; a
     * null type throws NullPointerException.
     */
    public static String generateKey(double lat, double lng, final CoordinateType coordinateType) {
        return new StringBuilder()
                .append("coordinateType:").append(coordinateType.getName())
                .append(";lat:").append(lat)
                .append(";lng:").append(lng)
                .toString();
    }
}
