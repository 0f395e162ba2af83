package cn.obnotra.iov.app.car.dynamic;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field, including each PeldenoMapLatLng in geoPointList, must be serializable, or
 * serializing this object fails.
 */
public class TrackShareData implements Serializable{
    public String shareId;
    public String carId;
    public String mile;
    public String hfuel;
    public int duration;
    public long shareStartTime;
    public long shareEndTime;
    public long surplusTime;
    public long surplusTimeNoteTime;
    public String outline;
    public ArrayList<PeldenoMapLatLng> geoPointList;
}
