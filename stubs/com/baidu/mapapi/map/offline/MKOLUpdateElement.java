// Stand-in for the Baidu map SDK's MKOLUpdateElement: the state of a city's downloaded (or downloading) offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {

    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int status;
    /** Percent done. */
    public int ratio;
    public int size;
    public int serversize;
    /** True when a newer package than the downloaded one exists. */
    public boolean update;
}
