/*
 * Serializable record for one playback point: position, speed, time and kind.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

import java.io.Serializable;

public class CrashNode implements Serializable {

    public static int TYPECRASH = 1;
    public static int TYPENODE = 2;
    public static int TYPEBOARD = 3;

    public PeldenoMapLatLng location;
    public double longitude;
    public double latitude;
    public double altitude;
    public double kmph;
    public double heading;
    public int bIndex;
    public int zIndex;
    public int crashpoint;
    public double speed;
    public int type;
    public long cartime;
    public String codeinteger;


    /**
     * Tests crashpoint, not type, against TYPECRASH.
     */
    public boolean isCrashNode() {
        return crashpoint == TYPECRASH;
    }

    public CrashNode copyNode() {
        // Shallow copy of a subset: location is shared, and altitude, heading, bIndex, crashpoint
        // and speed stay 0, so the copy's crashpoint no longer matches TYPECRASH.
        CrashNode node = new CrashNode();
        node.location = location;
        node.longitude = longitude;
        node.latitude = latitude;
        node.kmph = kmph;
        node.type = type;
        node.zIndex = zIndex;
        node.codeinteger = codeinteger;
        node.cartime = cartime;
        return node;
    }

}
