/*
 * Wraps a list of track points in one public field.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.util.List;

public class Points  {

    public List<TrackPoint> points;
}
