/*
 * Serializable row of a track list, holding start and end coordinates, times and totals; ismerge
 * tells an original track from a merged one.
 */
package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

public class TrackListData implements Serializable {
    public static final int VALUE_TYPE_ORIGINAL = 0;
    public static final int VALUE_TYPE_MERGE = 1;

    public String traceid;
    public String trackname;
    public int duration;
    public double slng;
    public double slat;
    public double elng;
    public double elat;
    public double asp;
    public double mil;
    public String sti;
    public String eti;
    public int ismerge;
    public double mspeed;
    public double oil;
    public double hfuel;

    /**
     * True only when ismerge equals VALUE_TYPE_MERGE (1); 0 or any other value counts as not
     * merged.
     */
    public boolean isMergeTrack() {
        return VALUE_TYPE_MERGE == ismerge;
    }
}
