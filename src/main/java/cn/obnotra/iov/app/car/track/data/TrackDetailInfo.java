/*
 * Mutable bag of track-detail map state: status, zoom, whether the user touched the map, the begin
 * and end markers, cut point lists and merged markers.
 */
package cn.obnotra.iov.app.car.track.data;

import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;

import java.util.List;

public class TrackDetailInfo {
    public float currentStatus;
    public boolean isUserTouchMap;
    public PeldenoMapMarker mEndMarker;
    public float zoom;
    public PeldenoMapMarker mBeginMarker;
    public List<TrackPoint> mCutPointList;
    public boolean isMergeListFrom;
    public List<PeldenoMapMarker> mCutMergeMakers;
}
