/*
 * Serializable statistics of one track, read from the merge-preview response and passed on when
 * the detail page opens.
 */
package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

public class TrackInfo implements Serializable {
    public String cid;
    public double speed;
    public double mile;
    public double mspeed;
    public int duration;
    public double fuel;
    public double hfuel;
    public int iscollected;
}
