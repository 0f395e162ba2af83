/*
 * Static helpers for the track detail and track merge screens. They turn WGS84 track points into
 * Baidu-coordinate polylines coloured by speed, and place start/end flags and merge-point markers
 * on a PeldenoMapManager. They also cut track lists by slider progress or by time, and write drive
 * time and addresses into TextViews. Merge-point markers pass through screen space:
 * getMergeScreenPoint projects them, getShowMergePoint thins them, filtrateMergePoint drops those
 * near the flags, and the rest become lat/lng markers again. selectMergeTrack asks CarWebService
 * for a merge preview and opens the detail page with the result.
 */
package cn.obnotra.iov.app.car.track.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.SelectTrackListAdapter;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.PreviewMergeTrackTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackDetailUtils {

    /**
     * Picks a line colour from fixed speed bands: below 5, 5 up to 10, 10 up to 25, and 25 or
     * more. For example, 12.0 falls in the yellow band. getLineOptions calls this with the average
     * speed of two neighbouring points.
     */
    public static int getTrackColor(Context context, double speed) {
        int speedColor;
        if (speed < 5.0) {
            speedColor = context.getResources().getColor(R.color.car_detection_result_color);
        } else if (speed >= 5.0 && speed < 10.0) {
            speedColor = context.getResources().getColor(R.color.track_orange_line);
        } else if (speed >= 10.0 && speed < 25.0) {
            speedColor = context.getResources().getColor(R.color.track_yellow_line);
        } else {
            speedColor = context.getResources().getColor(R.color.track_green_line);
        }
        return speedColor;
    }

    /**
     * Writes a rounded drive time into mTrackTimeTv and its unit into mTimeUnit. time is read as
     * seconds, since it is divided by 60, 3600 and 86400 for minutes, hours and days.
     */
    public static void computeDriveTime(double time, TextView mTrackTimeTv, TextView mTimeUnit) {
        DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
        if (time <= 0) {
            mTrackTimeTv.setText("0");
            mTimeUnit.setText("(分钟)");
        } else if (time < 60) {
            mTrackTimeTv.setText("1");
            mTimeUnit.setText("(分钟)");
        } else if (time <= 90 * 60) {

            String showTime;
            // The (int) cast applies to time before the division. So 125 gives 125/60 = 2, plus 1
            // for the 5 leftover seconds, shown as 3. 5400 has no remainder and shows 90.
            if (time % 60 > 0) {
                showTime = String.valueOf((int) time / 60 + 1);
            } else {
                showTime = new DecimalFormat("0").format(time / 60f);
            }
            mTrackTimeTv.setText(showTime);
            mTimeUnit.setText("(分钟)");
        } else if (time <= 90 * 60 * 60) {

            String showMinute = mDecimalFormat.format((time) / 3600f);
            mTrackTimeTv.setText(showMinute);
            mTimeUnit.setText("(小时)");
        } else {
            String showMinute = mDecimalFormat.format((time) / (3600 * 24f));
            mTrackTimeTv.setText(showMinute);
            mTimeUnit.setText("(天)");
        }
    }

    /**
     * 返回优化的段落点
     */
    public static List<PeldenoMapLineOptions> getFinalOptions(
            List<PeldenoMapLineOptions> finalOptionsList) {
        // Merges runs of neighbouring segments that share a colour, so fewer polylines are drawn.
        // Null or empty input gives an empty list, and null entries are skipped.
        List<PeldenoMapLineOptions> getFinalList = null;
        if (finalOptionsList != null && !finalOptionsList.isEmpty()) {
            getFinalList = new ArrayList<>();
            for (int i = 0; i < finalOptionsList.size(); i++) {
                PeldenoMapLineOptions current = finalOptionsList.get(i);
                if (current != null) {
                    if (getFinalList.isEmpty()) {
                        getFinalList.add(current);
                    } else {
                        PeldenoMapLineOptions last = getFinalList.get(getFinalList.size() - 1);
                        // A colour change starts a new kept segment. The kept object is the input
                        // object itself; it is not copied here.
                        if (current.color != last.color) {
                            getFinalList.add(current);
                        } else {
                            // For the same colour, only the current segment's last point is
                            // appended to the kept segment's point list, which changes that input
                            // object in place. With the two-point segments from getLineOptions,
                            // red(p0,p1), red(p1,p2), green(p2,p3) become red(p0,p1,p2) and
                            // green(p2,p3).
                            List<PeldenoMapLatLng> curPoints = current.points;
                            List<PeldenoMapLatLng> lPoints = last.points;
                            if (lPoints != null && curPoints != null && curPoints.size() > 0) {
                                lPoints.add(curPoints.get(curPoints.size() - 1));
                            }
                        }
                    }
                }

            }
        } else {
            getFinalList = new ArrayList<>();
        }
        return getFinalList;
    }

    /**
     * description：生成可点击的驾驶行为marker，marker的附加信息中以keyId保存行为id
     */

    public static PeldenoMapMarker handleActionData(
            DriveAction drivingAction, String topTitle, Bitmap markerBitmap,
            String keyId) {
        PeldenoMapLatLng resultLatlng;

        resultLatlng = new PeldenoMapLatLng(drivingAction.lat,
                (drivingAction.lng));

        // The action id is stored under the caller's keyId, so a marker click can read it back
        // from the extra info.
        Bundle bundle = new Bundle();
        bundle.putString(keyId, drivingAction.id);
        PeldenoMapMarker marker = new PeldenoMapMarker();
        marker.setMarkerBitmap(markerBitmap);
        // Action positions arrive as WGS84 and are converted to Baidu coordinates before
        // placement, like the other map points here.
        PeldenoMapLatLng latLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(resultLatlng);
        marker.setLatLng(latLng);
        marker.setTitle(topTitle);
        marker.setAnchorY(0.5f);
        marker.setType("drive_Action");
        marker.setExtraInfo(bundle);
        return marker;
    }

    /**
     * Thins screen points so that each kept point lies more than 40 screen units from the
     * previously kept one. The first point is always kept. For points at x = 0, 30, 50, 80 on one
     * row: 0 is kept, 30 is 30 away and skipped, 50 is 50 away and kept, and 80 is 30 from 50 and
     * skipped.
     */
    public static List<Point> getShowMergePoint(List<Point> mergePoint) {
        List<Point> showMergePoint;
        if (mergePoint == null || mergePoint.size() == 0) {
            showMergePoint = new ArrayList<>();
        } else {
            showMergePoint = new ArrayList<>();
            Point firstPoint, secondPoint;
            firstPoint = null;
            showMergePoint.add(mergePoint.get(0));
            for (int i = 0; i < mergePoint.size() - 1; i++) {
                // firstPoint is the last kept point. It starts at the first input point and moves
                // only when a farther point is kept.
                if (firstPoint == null) {
                    firstPoint = mergePoint.get(0);
                }
                secondPoint = mergePoint.get(i + 1);
                if (firstPoint != null && secondPoint != null) {
                    double disOfMarker = computeTwoPointsDis(firstPoint, secondPoint);
                    if (disOfMarker > 40) {
                        firstPoint = secondPoint;
                        showMergePoint.add(firstPoint);
                    }
                }
            }

        }
        return showMergePoint;
    }

    /**
     * 过滤某些显示在起始位置的合并点
     *
     * @param startEndPoint size为2，第0个为起点，第1个为终点
     */
    public static List<Point> filtrateMergePoint(List<Point> mergePoint, List<Point> startEndPoint) {

        // removeMergePoint collects the points that survive: those more than 72 screen units from
        // both the start flag and the end flag.
        List<Point> removeMergePoint;
        if (mergePoint == null || mergePoint.size() == 0) {
            removeMergePoint = new ArrayList<>();
        } else {
            // A non-empty startEndPoint must hold at least two entries, because index 1 is read
            // without a size check.
            if (startEndPoint == null || startEndPoint.size() == 0) {
                removeMergePoint = new ArrayList<>();
            } else {
                Point startPoint = startEndPoint.get(0);
                Point endPoint = startEndPoint.get(1);
                if (startPoint == null || endPoint == null) {
                    removeMergePoint = new ArrayList<>();
                } else {
                    removeMergePoint = new ArrayList<>();
                    for (Point mergePt : mergePoint) {
                        if (mergePt != null) {
                            double distanceWithStart = computeTwoPointsDis(mergePt, startPoint);
                            double distanceWithEnd = computeTwoPointsDis(mergePt, endPoint);
                            // Both distances must exceed 72, so a point 100 from the start but 50
                            // from the end is dropped.
                            if (distanceWithStart > 72 && distanceWithEnd > 72) {
                                removeMergePoint.add(mergePt);
                            }
                        }
                    }
                }
            }
        }
        return removeMergePoint;
    }

    /**
     * 计算两个点的距离，简单计算
     */
    public static double computeTwoPointsDis(Point firstPoint,
                                             Point secondPoint) {
        // Plain Euclidean distance in screen coordinates; for example, (0,0) and (3,4) give 5. The
        // abs calls do not change the squares.
        double disX = firstPoint.x - secondPoint.x;
        double disY = firstPoint.y - secondPoint.y;
        double disOfPoints = Math.sqrt(Math.pow(Math.abs(disX), 2)
                + Math.pow(Math.abs(disY), 2));
        return disOfPoints;
    }

    /**
     * 轨迹选点过程中，显示出需要的合并点
     */
    public static void showMergePointAtMap(PeldenoMapManager manager, TrackDetailInfo info) {

        // Nothing is redrawn without a manager and info, when currentStatus equals zoom, or unless
        // both isMergeListFrom and isUserTouchMap are set.
        if (manager == null || info == null || info.currentStatus == info.zoom ||
                !info.isMergeListFrom || !info.isUserTouchMap) {
            return;
        }

        // Merge markers and the two flags are projected to screen points, so spacing is judged as
        // on-screen distance.
        List<Point> mergeMakerPoints = getMergeScreenPoint(info.mCutMergeMakers, manager);
        List<PeldenoMapMarker> startEndMakers = new ArrayList<>();
        startEndMakers.add(info.mBeginMarker);
        startEndMakers.add(info.mEndMarker);
        List<Point> startEndPoints = getMergeScreenPoint(startEndMakers, manager);
        List<Point> showMergePoints = getShowMergePoint(mergeMakerPoints);
        List<Point> filtrateMergePoints = filtrateMergePoint(showMergePoints, startEndPoints);
        List<PeldenoMapLatLng> mergeMakerlatLngs = new ArrayList<>();
        if (filtrateMergePoints != null) {
            // Every marker is cleared first, so the flags are put back by addStartEndMaker and the
            // thinned merge markers are added afterwards. Without the clear, earlier merge markers
            // would stay on the map.
            manager.clearMapMarkers();
            for (Point point : filtrateMergePoints) {
                if (point != null) {
                    // Surviving screen points are turned back into map lat/lng for the new
                    // markers.
                    PeldenoMapLatLng pointll = manager.screenCoorToLatlng(point);
                    mergeMakerlatLngs.add(pointll);
                }

            }
            addStartEndMaker(info.mCutPointList, info.mBeginMarker, info.mEndMarker, manager);
            List<PeldenoMapMarker> makers = getMergeMaker(mergeMakerlatLngs);
            manager.addOverlayItem(makers);
        }
    }

    /**
     * 画轨迹
     */
    public static void drawLine(List<PeldenoMapLineOptions> options,
                                PeldenoMapManager mMapManager) {
        // Each non-null options object becomes its own polyline. A null manager or an empty list
        // draws nothing.
        if (options != null && options.size() >= 1 && mMapManager != null) {
            for (PeldenoMapLineOptions colorPolyline : options) {
                if (colorPolyline != null) {
                    mMapManager.drawLine(colorPolyline);
                }
            }
        }
    }

    /**
     * startPoint.time is in seconds and is multiplied by 1000L for TimeUtils. The result is shown
     * in brackets as month/day hour:minute.
     */
    public static void setStartEndAddressAndTime(TrackPoint startPoint,
                                                 TextView startEndPlace, TextView startEndTime) {
        AddressLoader.getInstance().displayAddress(startPoint.lat, startPoint.lng,
                CoordinateType.WGS84_LL, startEndPlace);
        // If the view is still empty right after displayAddress returns, a fixed unknown-address
        // text is set.
        if (MyTextUtils.isEmpty(startEndPlace.getText())) {
            startEndPlace.setText("未知地址");
        }
        startEndTime.setText("(" + TimeUtils.getDate(startPoint.time * 1000L,
                "MM/dd HH:mm") + ")");
    }

    /**
     * Builds one merge-icon marker per non-null lat/lng, anchored at the vertical centre and
     * tagged track_Point. The points must already be in map coordinates.
     */
    public static List<PeldenoMapMarker> getMergeMaker(List<PeldenoMapLatLng> pointList) {
        List<PeldenoMapMarker> markerList;
        if (pointList == null || pointList.size() == 0) {
            markerList = new ArrayList<>();
        } else {
            markerList = new ArrayList<>();
            for (PeldenoMapLatLng point : pointList) {
                if (point != null) {
                    PeldenoMapMarker meger = new PeldenoMapMarker();
                    meger.setLatLng(point);
                    meger.setAnchorY(0.5f);
                    meger.setMarkerSrcId(R.drawable.track_list_meger_icon);
                    meger.setType("track_Point");
                    markerList.add(meger);
                }
            }
        }
        return markerList;
    }

    /**
     * Converts each non-null WGS84 track point to Baidu lat/lng and keeps the order. Nulls are
     * dropped, so the output can be shorter than the input.
     */
    public static List<PeldenoMapLatLng> changeTrackPointToLatlng(List<TrackPoint> mergeList) {
        List<PeldenoMapLatLng> markerPoints = null;
        if (mergeList == null || mergeList.size() == 0) {
            markerPoints = new ArrayList<>();
        } else {
            markerPoints = new ArrayList<>();
            for (TrackPoint point : mergeList) {
                if (point != null) {
                    PeldenoMapLatLng tempPoint = new PeldenoMapLatLng(point.lat, point.lng);

                    tempPoint = PeldenoMapUtils.coordinateFromWgs84ToBaidu(tempPoint);

                    markerPoints.add(tempPoint);
                }
            }
        }

        return markerPoints;
    }

    /**
     * 将合并点marker转为屏幕坐标Point
     */
    public static List<Point> getMergeScreenPoint(List<PeldenoMapMarker> mergeMaker,
                                                  @NonNull PeldenoMapManager mMapManager) {
        // Projects each marker that has a position to a screen Point, through the manager's
        // screenCoorToLatlng overload that takes a lat/lng. Markers without a position are
        // skipped, so the result can be shorter than the input.
        List<Point> mergePoint = null;
        if (mergeMaker == null || mergeMaker.size() == 0) {
            mergePoint = new ArrayList<>();
        } else {
            mergePoint = new ArrayList<>();
            for (PeldenoMapMarker peldenoMapMarker : mergeMaker) {
                if (peldenoMapMarker != null && peldenoMapMarker.getLatLng() != null) {
                    Point mapPoint = mMapManager
                            .screenCoorToLatlng(peldenoMapMarker.getLatLng());
                    mergePoint.add(mapPoint);
                }
            }
        }
        return mergePoint;
    }

    /**
     * 根据轨迹点List获取合并点List
     */
    public static List<TrackPoint> getMergeList(List<Points> trackPointList) {
        // Returns the first point of every valid segment except the first valid one, that is, the
        // points where one segment meets the next. A valid segment is non-null, with a non-empty
        // point list whose first entry is non-null. Three valid segments yield two points, and a
        // list of fewer than two segments gives an empty result.
        List<TrackPoint> mergeList;
        if (trackPointList == null || trackPointList.size() < 2) {
            mergeList = new ArrayList<>();
        } else {
            mergeList = new ArrayList<>();
            int i = 0;
            for (Points pointSeg : trackPointList) {
                if (pointSeg != null && pointSeg.points != null &&
                        pointSeg.points.size() != 0 && pointSeg.points.get(0) != null) {
                    // i counts only valid segments, so the one skipped is the first valid segment,
                    // even when null ones come before it.
                    if (i++ == 0) {
                        continue;
                    }
                    TrackPoint point = pointSeg.points.get(0);
                    mergeList.add(point);
                }
            }

        }
        return mergeList;
    }

    /**
     * 提取两部分内的TrackPoint
     */
    public static List<TrackPoint> getRangePoints(int startProgress, int endProgress,
                                                  List<TrackPoint> aTrackPointList) {
        // Reads the progress values as percentages of the time span between the first and last
        // point. Points whose time lies inside that window are kept, ends included.
        List<TrackPoint> cutPointList;
        if (aTrackPointList == null || aTrackPointList.size() == 0) {
            cutPointList = new ArrayList<>();
        } else {
            long startTime = 0, duration = 0;
            if (aTrackPointList.get(0) != null) {
                startTime = aTrackPointList.get(0).time;
            }
            if (aTrackPointList.get(aTrackPointList.size() - 1) != null) {
                duration = aTrackPointList.get(aTrackPointList.size() - 1).time
                        - startTime;
            }
            double beginTime, endTime;
            // For times 1000 to 2000 and progress 20 to 50, the window is 1200 to 1500. A null
            // first or last point leaves startTime or duration at 0.
            beginTime = startProgress * (duration / 100.0) + startTime;
            endTime = endProgress * (duration / 100.0) + startTime;
            cutPointList = new ArrayList<>();
            for (TrackPoint point : aTrackPointList) {
                if (point != null && point.time >= beginTime
                        && point.time <= endTime) {
                    cutPointList.add(point);
                }
            }
        }
        return cutPointList;
    }

    /**
     * 获取合并切割点，两点进行匹配，让后面的去掉与前面太接近的点
     */
    public static List<TrackPoint> getMergeRangePoints(int startProgress, int endProgress,
                                                       List<TrackPoint> aTrackPointList) {
        // Reads progress as a percentage of list positions rather than time. Points that sit
        // within 1 metre of either end are then trimmed.
        List<TrackPoint> cutPointList;
        if (aTrackPointList == null || aTrackPointList.size() == 0) {
            cutPointList = new ArrayList<>();
        } else {
            cutPointList = new ArrayList<>();
            double factor = aTrackPointList.size() / 100.0;
            // With 50 points and progress 10 to 100 the factor is 0.5. Indices 5 to 50 are
            // requested, and the loop stops at 49.
            int beginPoint = (int) (startProgress * factor);
            int endPoint = (int) (endProgress * factor);
            // 进度为100时endPoint等于size，需限制在列表范围内
            for (int i = beginPoint; i <= endPoint && i < aTrackPointList.size(); i++) {
                TrackPoint tracPo = aTrackPointList.get(i);
                if (tracPo != null) {
                    cutPointList.add(tracPo);
                }
            }

            // deleteMap marks the points to drop, keyed by index; the later removal matches them
            // by value.
            Map<Integer, TrackPoint> deleteMap = new HashMap<>();
            // Compares each point with the first one and marks those within 1 metre, stopping at
            // the first point farther away. So only a leading cluster around the start is marked,
            // never the first point itself.
            for (int i = 0; i < cutPointList.size() - 1; i++) {
                TrackPoint firstPoint = cutPointList.get(0);
                TrackPoint secondPoint = cutPointList.get(i + 1);
                double disOfPointsInMeter = PeldenoMapUtils.getDistance(new PeldenoMapLatLng(
                                firstPoint.lat, firstPoint.lng),
                        new PeldenoMapLatLng(secondPoint.lat,
                                secondPoint.lng));
                if (disOfPointsInMeter <= 1) {
                    deleteMap.put(i + 1, secondPoint);
                } else {
                    break;
                }
            }
            // Does the same from the other end, marking points within 1 metre of the last one
            // until one lies farther away. If every point is within 1 metre, the two passes
            // together mark all of them and the result is empty.
            for (int i = cutPointList.size() - 1; i >= 1; i--) {
                TrackPoint firstPoint = cutPointList.get(cutPointList.size() - 1);
                TrackPoint secondPoint = cutPointList.get(i - 1);
                double disOfPointsInMeter = PeldenoMapUtils.getDistance(new PeldenoMapLatLng(
                                firstPoint.lat, firstPoint.lng),
                        new PeldenoMapLatLng(secondPoint.lat,
                                secondPoint.lng));
                if (disOfPointsInMeter <= 1) {
                    deleteMap.put(i - 1, secondPoint);
                } else {
                    break;
                }
            }

            // Removing from the back keeps lower indices valid. containsValue uses equals, so any
            // entry equal to a marked point is removed too.
            for (int i = cutPointList.size() - 1; i >= 0; i--) {
                TrackPoint tempPoint = cutPointList.get(i);
                if (deleteMap.containsValue(tempPoint)) {
                    cutPointList.remove(i);
                }
            }

        }
        return cutPointList;
    }

    /**
     * 获取切割后的合并点List
     */
    public static List<TrackPoint> getCutMergeList(List<TrackPoint> aTrackPointList,
                                                   List<TrackPoint> aMergePointList) {
        // Keeps merge points whose time falls between the first and last track point's time, ends
        // included. Both lists must hold no null entries when non-empty.
        List<TrackPoint> cutList;
        if (aTrackPointList == null || aTrackPointList.size() == 0
                || aMergePointList == null || aMergePointList.size() == 0) {
            cutList = new ArrayList<>();
        } else {
            long startTime = aTrackPointList.get(0).time;
            long endTime = aTrackPointList.get(aTrackPointList.size() - 1).time;
            cutList = new ArrayList<>();
            for (int i = 0; i < aMergePointList.size(); i++) {
                TrackPoint mergeList = aMergePointList.get(i);
                if (mergeList.time <= endTime && mergeList.time >= startTime) {
                    cutList.add(mergeList);
                }
            }
        }
        return cutList;
    }

    /**
     * 获得按速度着色的分段轨迹线及全部轨迹点
     */
    public static Object[] getLineOptions(@NonNull List<TrackPoint> list, Context context) {
        //返回值
        Object[] returnObj = new Object[2];
        //画线相关
        List<PeldenoMapLineOptions> mOptionsList = new ArrayList<>();
        // Each pass builds a two-point segment from point i to i+1 with its own fresh pList,
        // because getFinalOptions later appends to these lists. framedPointList collects every
        // converted endpoint, so interior points appear twice. Fewer than two points yield two
        // empty lists.
        List<PeldenoMapLatLng> pList = new ArrayList<>();
        List<PeldenoMapLatLng> framedPointList = new ArrayList<>();
        //分段画线
        for (int i = 0; i < list.size() - 1; i++) {
            // 记录当前点和下一点的平均速度
            double aveSpeed = (list.get(i + 1).speed + list.get(i).speed) / 2.0;
            // The colour comes from the mean of the two endpoint speeds; for example, 4 and 8 give
            // 6, which is in the 5-to-10 band.
            int speedColor = getTrackColor(context,aveSpeed);

            // 由wgs84坐标转换为百度坐标
            PeldenoMapLatLng met = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new
                    PeldenoMapLatLng((list.get(i).lat), (list.get(i).lng)));
            pList.add(met);
            framedPointList.add(met);
            met = new PeldenoMapLatLng(list.get(i + 1).lat, list.get(i + 1).lng);
            met = PeldenoMapUtils.coordinateFromWgs84ToBaidu(met);
            pList.add(met);
            framedPointList.add(met);

            PeldenoMapLineOptions options = new PeldenoMapLineOptions();
            // Every segment is solid and has width 12.
            options.points(pList).color(speedColor).isDottedLine(false).with(12);
            mOptionsList.add(options);
            pList = new ArrayList<>();
        }
        // Slot 0 holds the segment options and slot 1 the flat point list; callers cast them back
        // to lists.
        returnObj[0] = mOptionsList;
        returnObj[1] = framedPointList;
        return returnObj;

    }

    /**
     * 添加节点marker 打旗子
     */
    public static void addStartEndMaker(List<TrackPoint> list,
                                        PeldenoMapMarker mBeginMarker, PeldenoMapMarker mEndMarker,
                                        PeldenoMapManager mMapManager) {
        // Moves the caller's begin and end markers to the first and last track point, in Baidu
        // coordinates. Both markers must be non-null when the list is non-empty.
        if (list != null && list.size() >= 1) {
            PeldenoMapLatLng beginLL = new PeldenoMapLatLng(list.get(0).lat, list.get(0).lng);
            PeldenoMapLatLng endLL = new PeldenoMapLatLng(list.get(list.size() - 1).lat,
                    list.get(list.size() - 1).lng);
            beginLL = PeldenoMapUtils.coordinateFromWgs84ToBaidu(beginLL);
            mBeginMarker.setLatLng(beginLL);
            mBeginMarker.setZIndex(1);
            endLL = PeldenoMapUtils.coordinateFromWgs84ToBaidu(endLL);
            mEndMarker.setLatLng(endLL);
            mEndMarker.setZIndex(1);

            if (mMapManager != null) {
                // Each flag is removed before it is added again, so repeated calls do not stack
                // duplicate flags.
                mMapManager.clearMapMarker(mBeginMarker);
                mMapManager.clearMapMarker(mEndMarker);
                mMapManager.addOverlayItem(mBeginMarker, mEndMarker);
            }
        }
    }

    public static void selectMergeTrack(final Activity aActivity,
                                        final SelectTrackListAdapter aAdapter, final String carId,
                                        final int requestCode, final PageInfo pageInfo) {
        // A selection the adapter reports as not continuous only gets an alert; no request is
        // sent.
        if (!aAdapter.isContinuousTrack()) {
            DialogUtils.showAlertDialog(aActivity, "合并轨迹",
                    "您选的轨迹不连续，请重新选择", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            final ArrayList<MergeTrackData> list = aAdapter.getTrackList();
            final BlockDialog blockDialog = new BlockDialog(aActivity);
            // The blocking dialog stays up until one of the three callbacks dismisses it, and each
            // callback does so first.
            blockDialog.show();
            CarWebService
                    .getInstance()
                    .previewMergeTrack(
                            true,
                            carId,
                            list,
                            new MyAppServerTaskCallback<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO>() {
                                @Override
                                public void onSuccess(
                                        PreviewMergeTrackTask.QueryParams queryParams,
                                        PreviewMergeTrackTask.BodyJO bodyJO,
                                        PreviewMergeTrackTask.ResJO resJO) {
                                    blockDialog.dismiss();
                                    if (resJO != null && resJO.result != null) {
                                        List<PreviewMergeTrackTask.Result.Points> pointList = resJO.result.pointlist;
                                        TrackInfo trackInfo = resJO.result.statistics;
                                        // If statistics or points are missing, success ends with
                                        // the dialog closed and nothing more.
                                        if (trackInfo != null && pointList != null && pointList.size() > 0) {
                                            int lastIndex = pointList.size() - 1;
                                            // The range runs from the first point of the first
                                            // segment to the last point of the last segment. This
                                            // assumes both segments hold at least one point.
                                            long startTime = pointList.get(0).points.get(0).time;
                                            long endTime = pointList.get(lastIndex).points.get(pointList.get(lastIndex).points.size() - 1).time;
                                            ActivityNav.car().startTackDetailForResult(aActivity, carId, startTime, endTime,
                                                    trackInfo, list,
                                                    TrackListActivity.StartType.MERGE_PREVIEW, requestCode, pageInfo);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(
                                        PreviewMergeTrackTask.QueryParams queryParams,
                                        PreviewMergeTrackTask.BodyJO bodyJO,
                                        PreviewMergeTrackTask.ResJO resJO) {
                                    blockDialog.dismiss();
                                    // Failure shows the message from resJO, while onError below
                                    // only shows a generic error toast.
                                    DialogUtils.showAlertDialog(aActivity, "合并轨迹",
                                            resJO.getMsg(), "知道了", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    blockDialog.dismiss();
                                    ToastUtils.showError(aActivity);
                                }

                            });
        }
    }

    /**
     * Returns local midnight of the given day as Unix seconds. m is 1-based and is shifted to
     * Calendar's 0-based month, so m = 3 means March.
     */
    public static long setStartTime(int y, int m, int d) {
        Calendar backTimecalc = Calendar.getInstance();
        backTimecalc.set(y, m - 1, d, 0, 0, 0);
        backTimecalc.set(Calendar.MILLISECOND, 0);
        return backTimecalc.getTimeInMillis() / 1000;
    }

    /**
     * Milliseconds are not cleared here, but the division by 1000 drops them, so the result is
     * exactly 23:59:59 of that day in seconds.
     */
    public static long setEndTime(int y, int m, int d) {
        Calendar backTimecalc = Calendar.getInstance();
        // The time is set to the last second of that day.
        backTimecalc.set(y, m - 1, d, 23, 59, 59);
        return backTimecalc.getTimeInMillis() / 1000;
    }

}
