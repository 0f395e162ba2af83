/*
 * Builds a map point from a TrackPoint by converting its WGS-84 coordinates to Baidu coordinates,
 * and copies its time and heading. A null TrackPoint gives (0, 0) with time and heading left at 0.
 * Because the super call must come first, the conversion runs twice, once for latitude and once
 * for longitude.
 */
package cn.obnotra.iov.app.car.dynamic;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

public final class CustomGeoPoint extends PeldenoMapLatLng
{
    public double head;

    public long time;

    private static double getFixedLng(TrackPoint trackPoint)
    {
        return createFixedGeoPoint(trackPoint).lng;
    }

    private static double getFixedLat(TrackPoint trackPoint)
    {
        return createFixedGeoPoint(trackPoint).lat;
    }

    private static PeldenoMapLatLng createFixedGeoPoint(TrackPoint trackPoint)
    {
        PeldenoMapLatLng geoPoint = new PeldenoMapLatLng(0, 0);
        if (null != trackPoint)
        {
            PeldenoMapLatLng point = new PeldenoMapLatLng(trackPoint.lat, trackPoint.lng);
            geoPoint = PeldenoMapUtils.coordinateFromWgs84ToBaidu(point);
        }
        return geoPoint;
    }

    public CustomGeoPoint(TrackPoint trackPoint)
    {
        super(getFixedLat(trackPoint), getFixedLng(trackPoint));
        if (null != trackPoint)
        {
            this.time = trackPoint.time;
            this.head = trackPoint.head;
        }
    }
}
