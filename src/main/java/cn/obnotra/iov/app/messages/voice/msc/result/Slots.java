/*
 * Holds one location plus start and end locations, with two string constants defined alongside.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

import cn.obnotra.iov.app.messages.voice.msc.result.map.Location;

public class Slots {
    public static final String POSITION = "POSITION";
    public static final String ROUTE = "ROUTE";

    public Location location;
    public Location startLoc;
    public Location endLoc;
}
