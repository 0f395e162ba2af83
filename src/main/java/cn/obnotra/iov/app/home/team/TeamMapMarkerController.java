/*
 * Keeps the team map in step with a CircleTeamDataController: each setMapMarker clears and redraws
 * the member markers, pass point markers and tracked car trace from that controller's current
 * data. Markers are grouped by a type string so each group can be cleared alone. Member and pass
 * point markers carry their source object in a Bundle that the click listener reads back. Two
 * flags steer the camera: mIsFrame lets only the first drawing after construction or reset fit all
 * points, and mIsFollow recentres on the user at later drawings.
 */
package cn.obnotra.iov.app.home.team;

import android.os.Bundle;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.chat.TeamMapFragment;
import cn.obnotra.iov.app.navi.confirmroute.ConfirmRouteActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Draws a team on the map: one marker per shown member (person or car), the pass points and
 * destination, and the trace of the tracked car with its start marker. Tapping a marker opens the
 * navigation action sheet of the chat activity. The map is framed around all markers the first
 * time they are drawn and again after resetStatusIsFrame; with follow on it stays centred on the
 * user.
 */
public class TeamMapMarkerController {

    /**
     * Told once, after the markers were drawn for the first time.
     */
    public interface MapControlListener {
        /**
         * setMapMarker calls this even when no marker was placed on the map.
         */
        void hiddenMask();
    }

    /**
     * These type strings tag markers so clearMapMarkers can remove one group, for example the
     * members, without touching pass points or the trace start.
     */
    private static final String MARKER_TYPE_MEMBER = "team_member";
    private static final String MARKER_TYPE_PASS_POINT = "team_pass_point";
    private static final String MARKER_TYPE_TRACE_START = "team_trace_start";

    private CircleChatActivity mActivity;
    private PeldenoMapManager mMapManager;
    private CircleTeamDataController mDataController;
    private String mGroupId;
    private boolean mIsFollow;
    private MapControlListener mListener;

    /**
     * False until the first drawing with at least one point has framed the map; resetStatusIsFrame
     * sets it back.
     */
    private boolean mIsFrame = false;
    private boolean mIsPaused = false;
    /**
     * Guards hiddenMask so the listener hears it only once per controller.
     */
    private boolean mIsMaskHidden = false;
    private String mShowType;

    public TeamMapMarkerController(CircleChatActivity activity, PeldenoMapManager mapManager,
                                   CircleTeamDataController dataController, String groupId,
                                   boolean isFollow, MapControlListener listener) {
        mActivity = activity;
        mMapManager = mapManager;
        mDataController = dataController;
        mGroupId = groupId;
        mIsFollow = isFollow;
        mListener = listener;
        // A single listener serves the whole map; it tells the marker kind by its type and bundle.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Markers with no extra info, such as the trace start, are ignored.
                if (marker == null || marker.getExtraInfo() == null) {
                    return;
                }
                if (MARKER_TYPE_MEMBER.equals(marker.getType())) {
                    GetGroupTeamMemberListTask.ResJO.Member member =
                            (GetGroupTeamMemberListTask.ResJO.Member) marker.getExtraInfo().getSerializable("member");
                    // Member markers open the sheet with true, passing "car_detail" for a car
                    // member and "person" otherwise; a bundle without a member counts as a person.
                    mActivity.showNavActionSheetDialog(true, member != null && member.isCar() ? "car_detail" : "person", marker);
                } else if (MARKER_TYPE_PASS_POINT.equals(marker.getType())) {
                    mActivity.showNavActionSheetDialog(false, "pass_point", marker);
                }
            }
        });
    }

    /**
     * The next setMapMarker frames the map around all markers again.
     */
    public void resetStatusIsFrame() {
        mIsFrame = false;
    }

    /**
     * Stops redrawing until the next setMapMarker after resume.
     */
    public void pause() {
        mIsPaused = true;
    }

    public void destroy() {
        mIsPaused = true;
        if (mMapManager != null) {
            mMapManager.clearMapMarkers(MARKER_TYPE_MEMBER);
            mMapManager.clearMapMarkers(MARKER_TYPE_PASS_POINT);
            mMapManager.clearMapMarkers(MARKER_TYPE_TRACE_START);
            mMapManager.clearLine();
        }
    }

    /**
     * true keeps the map centred on the user at every redraw.
     */
    public void setFollow(boolean isFollow) {
        mIsFollow = isFollow;
        // Turning follow on recentres at once; turning it off leaves the map where it is.
        if (mIsFollow) {
            PeldenoMapLatLng me = getMyLocation();
            if (me != null) {
                mMapManager.setCenter(me);
            }
        }
    }

    /**
     * Shows the user as person ("1"), car ("2") or both ("3") and redraws.
     */
    public void setPersonOrCarModel(String showType) {
        mShowType = showType;
        // The choice goes to the data controller first, since setMapMarker draws whatever
        // getMapMarkerData returns.
        mDataController.setMyselfShowType(showType);
        setMapMarker();
    }

    /**
     * Redraws the member markers, pass points and the tracked car's trace.
     */
    public void setMapMarker() {
        // Without a map manager or data controller nothing is drawn and no flag changes.
        if (mMapManager == null || mDataController == null) {
            return;
        }
        mIsPaused = false;
        // Collects every placed marker's position for framing; trace points are not included.
        List<PeldenoMapLatLng> all = new ArrayList<PeldenoMapLatLng>();

        mMapManager.clearMapMarkers(MARKER_TYPE_MEMBER);
        Map<String, GetGroupTeamMemberListTask.ResJO.Member> members = mDataController.getMapMarkerData();
        for (GetGroupTeamMemberListTask.ResJO.Member member : members.values()) {
            PeldenoMapLatLng latLng = member.getLatLng();
            // Members without a position get no marker and do not count for framing.
            if (latLng == null) {
                continue;
            }
            PeldenoMapMarker marker = new PeldenoMapMarker();
            marker.setType(MARKER_TYPE_MEMBER);
            marker.setLatLng(latLng);
            marker.setTitle(member.getDisplay());
            marker.setMarkerSrcId(member.isCar() ? R.drawable.navi_team_member_car : R.drawable.navi_team_member_person);
            Bundle bundle = new Bundle();
            bundle.putSerializable("member", member);
            marker.setExtraInfo(bundle);
            mMapManager.addOverlayItem(marker);
            all.add(latLng);
        }

        mMapManager.clearMapMarkers(MARKER_TYPE_PASS_POINT);
        Map<String, PassPointResJo> passPoints = mDataController.getPassPoints();
        if (passPoints != null) {
            for (PassPointResJo point : passPoints.values()) {
                // A zero or negative latitude or longitude is treated as no position and skipped.
                if (point == null || point.lat <= 0 || point.lng <= 0) {
                    continue;
                }
                PeldenoMapLatLng latLng = new PeldenoMapLatLng(point.lat, point.lng);
                PeldenoMapMarker marker = new PeldenoMapMarker();
                marker.setType(MARKER_TYPE_PASS_POINT);
                marker.setLatLng(latLng);
                marker.setTitle(point.address);
                // The destination gets its own icon; every other pass point shares one.
                marker.setMarkerSrcId(point.type == PassPointResJo.VALUE_TYPE_DESTINATION
                        ? R.drawable.destination_icon_middle : R.drawable.navi_path_location_1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pass_point", point);
                marker.setExtraInfo(bundle);
                mMapManager.addOverlayItem(marker);
                all.add(latLng);
            }
        }

        drawTrace();

        // Framing wins over follow. On the first drawing with points, the map is fitted to them
        // and not recentred; on later drawings, follow takes over. If nothing was placed, the
        // frame waits for a later drawing.
        if (!mIsFrame && !all.isEmpty()) {
            mIsFrame = true;
            frame(all);
        } else if (mIsFollow) {
            PeldenoMapLatLng me = getMyLocation();
            if (me != null) {
                mMapManager.setCenter(me);
            }
        }
        // The flag is set before the call, so a redraw started from within hiddenMask does not
        // call it again.
        if (!mIsMaskHidden && mListener != null) {
            mIsMaskHidden = true;
            mListener.hiddenMask();
        }
    }

    /**
     * Removes the tracked car's trace line and its start marker.
     */
    public void clearLineAndA() {
        if (mMapManager != null) {
            mMapManager.clearLine();
            mMapManager.clearMapMarkers(MARKER_TYPE_TRACE_START);
        }
    }

    /**
     * Centres the map on the member.
     */
    public void locateMemberPosition(String memberId) {
        // Moving to a member stops following, so the next redraw does not jump back to the user.
        PeldenoMapLatLng latLng = mDataController.getUserCurrentLocation(memberId);
        if (latLng != null) {
            mIsFollow = false;
            mMapManager.setCenter(latLng);
        }
    }

    /**
     * Frames the map around the member and the member's car.
     */
    public void locMemberAndCarPosition(String memberId) {
        // There are at most two points: the member's own position and that member's car. One point
        // only centres the map; none leaves both the map and follow as they were.
        List<PeldenoMapLatLng> points = new ArrayList<PeldenoMapLatLng>();
        PeldenoMapLatLng person = mDataController.getUserCurrentLocation(memberId);
        if (person != null) {
            points.add(person);
        }
        GetGroupTeamMemberListTask.ResJO.Member car = mDataController.getCarMemberInfo(memberId);
        if (car != null && car.getLatLng() != null) {
            points.add(car.getLatLng());
        }
        if (!points.isEmpty()) {
            mIsFollow = false;
            frame(points);
        }
    }

    /**
     * From the user's position to the marker: navigates at once (isNav) or opens the route
     * confirmation. The action sheet is closed either way.
     */
    public void setStartPosition(String userId, PeldenoMapMarker marker, boolean isNav,
                                 TeamMapFragment.DialogDismissCallBack callBack) {
        // The user's position from the team data is preferred, falling back to the map's own
        // location.
        PeldenoMapLatLng start = mDataController.getUserCurrentLocation(userId);
        if (start == null) {
            start = mMapManager.getCurrLocation();
        }
        PeldenoMapLatLng end = marker.getLatLng();
        // With no start or end, a failure toast is shown instead of navigating.
        if (start == null || end == null) {
            ToastUtils.showFailure(mActivity, mActivity.getString(R.string.position_fail_try_later));
        } else if (isNav) {
            // The chosen start and end are stored in the data controller before navigation starts.
            mDataController.setNavLocLatLng(start, end);
            PeldenoMapNavigation.startBaiduNavi(mActivity, start, end);
        } else {
            mActivity.startActivity(ConfirmRouteActivity.newIntent(mActivity, mActivity.getPageInfo(), start, end, true));
        }
        // The callback closes the action sheet in every case, including after the failure toast.
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    private void drawTrace() {
        // When tracking is off, the earlier trace stays as it was; it is neither redrawn nor
        // cleared.
        if (!mDataController.getIsNeedTrack()) {
            return;
        }
        ArrayList<GetGroupTeamMemberListTask.ResJO.TracePoint> trace = mDataController.getHeadCarTraceData();
        List<PeldenoMapLatLng> line = new ArrayList<PeldenoMapLatLng>();
        for (GetGroupTeamMemberListTask.ResJO.TracePoint point : trace) {
            // Null trace points and those the data controller cannot convert are skipped.
            PeldenoMapLatLng latLng = point == null ? null : mDataController.getLatLng(true, point.lat, point.lng);
            if (latLng != null) {
                line.add(latLng);
            }
        }
        // The old line and start marker are cleared after the new points are built, so an empty
        // trace also removes them.
        clearLineAndA();
        if (line.isEmpty()) {
            return;
        }
        // A line needs at least two points; a single point shows only the start marker.
        if (line.size() > 1) {
            mMapManager.drawLine(new PeldenoMapLineOptions().points(line));
        }
        PeldenoMapMarker start = new PeldenoMapMarker();
        start.setType(MARKER_TYPE_TRACE_START);
        // The first trace point is taken as the start of the trace.
        start.setLatLng(line.get(0));
        start.setMarkerSrcId(R.drawable.navi_team_trace_start);
        mMapManager.addOverlayItem(start);
    }

    private PeldenoMapLatLng getMyLocation() {
        PeldenoMapLatLng me = mDataController.getUserCurrentLocation(AppHelper.getInstance().getUserId());
        // Falls back to the map's own location when the team data has none for the user.
        return me != null ? me : mMapManager.getCurrLocation();
    }

    private void frame(List<PeldenoMapLatLng> points) {
        // One point has no extent to fit, so the map just centres on it.
        if (points.size() == 1) {
            mMapManager.setCenter(points.get(0));
            return;
        }
        // The maxima start at -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest
        // positive double and would lose negative coordinates.
        double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (PeldenoMapLatLng p : points) {
            minLat = Math.min(minLat, p.lat);
            minLng = Math.min(minLng, p.lng);
            maxLat = Math.max(maxLat, p.lat);
            maxLng = Math.max(maxLng, p.lng);
        }
        MapRange range = new MapRange();
        range.southwestLatLng = new PeldenoMapLatLng(minLat, minLng);
        range.northeastLatLng = new PeldenoMapLatLng(maxLat, maxLng);
        // For points (30, 120) and (32, 122), the range runs from (30, 120) to (32, 122) with
        // centre (31, 121).
        range.centerLatLng = new PeldenoMapLatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        mMapManager.frameMapBySize(mActivity, range);
    }
}
