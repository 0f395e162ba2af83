/*
 * Serializable driving event at a position: id, coordinates, heading, event code and time.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

public class DriveAction implements Serializable {
    public static final int SPEED_UP =          1;
    public static final int SPEED_LOW =         2;
    public static final int QUICK_TURN =        3;
    public static final int SPEED_EMPTY =       4;
    public static final int DRIVER_TIRED =      5;
    public static final int SPEED_OVER =        6;
    public static final int SPEED_PARK =        7;
    public static final int SPEED_WATER =       8;

    public String           id;
    public double           lat;
    public double           lng;
    public double           head;
    /**
     * Holds one of the constants 1 to 8 above; for example, SPEED_OVER is 6. Other values have no
     * named meaning here.
     */
    public int              event;
    public long             time;
}
