/*
 * Public fields describing one planned route; distance and time start at 0.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

public class RoutePlanLine {

    public List<PeldenoMapLatLng> line;
    public PeldenoMapLatLng start;
    public PeldenoMapLatLng end;
    public int distance;
    public int time;

}
