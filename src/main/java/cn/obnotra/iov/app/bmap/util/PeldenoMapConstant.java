/*
 * String tags for marker kinds: track points, location points, start and end points, and
 * driving-analysis points.
 */
package cn.obnotra.iov.app.bmap.util;

public class PeldenoMapConstant {
    public final static String MARKER_TYPE_TRACK_POINT = "track_Point"; // 轨迹点标识
    public final static String MARKER_TYPE_LOCATION_POINT = "location_Point"; // 位置点标识
    public final static String MARKER_TYPE_START_END_POINT = "start_EndPoint"; // 首尾点标识
    public final static String MARKER_TYPE_DRIVE_ACTION = "drive_Action"; // 分析点标识
}
