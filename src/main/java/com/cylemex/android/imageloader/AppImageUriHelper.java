/*
 * Builds image-loader URIs. Each method fills one of the AppResourceUriScheme data objects,
 * serializes it to JSON with MyJsonUtils and prefixes it with the matching scheme through wrap.
 * The URI text carries every request parameter, so the loader can crop the prefix and parse the
 * JSON back into the same class. The two public point-thumbnail methods differ only in the fixed
 * size, zoom, marker and color they hand to the shared private builder.
 */
package com.cylemex.android.imageloader;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.util.Log;

import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

/**
 * 创建自定义uri的工具类
 */
public final class AppImageUriHelper {
    private static final String TAG = AppImageUriHelper.class.getSimpleName();

    /**
     * 创建圈头像uri，下载成功之后可通过<br/>
     * {@link AppResourceUriScheme.UriDataCircleAvatar} urlData = (AppResourceUriScheme.UriDataCircleAvatar)MyJsonUtils.parse(imageUri, AppResourceUriScheme.UriDataCircleAvatar.class);
     * <br/>
     * 的方式获取到其原始数据
     *
     * @param groupId          组id
     * @param memberAvatarUrls 参与拼接的成员头像地址列表，内部截取前四个
     * @return 创建圈头像uri
     */
    public static String createCircleAvatarUri(String groupId, ArrayList<String> memberAvatarUrls) {
        AppResourceUriScheme.UriDataCircleAvatar urlData = new AppResourceUriScheme.UriDataCircleAvatar();
        urlData.groupId = groupId;
        ArrayList<String> imageUrls = new ArrayList<>();
        // A null or empty input leaves imageUrls as an empty list, never null.
        if (memberAvatarUrls != null && memberAvatarUrls.size() > 0) {
            // At most the first four URLs are kept: six inputs keep four, two inputs keep both.
            int imageCount = Math.min(memberAvatarUrls.size(), 4);

            for (int i = 0; i < imageCount; i++) {
                imageUrls.add(memberAvatarUrls.get(i));
            }
        }

        urlData.imageUrls = imageUrls;
        String uri = AppResourceUriScheme.CIRCLE_AVATAR.wrap(MyJsonUtils.beanToJson(urlData));
        Log.i(TAG, "createCircleAvatarUri:" + uri);
        return uri;
    }

    /**
     * 获取轨迹缩略图uri（百度Api），下载成功之后可通过<br/>
     * AppResourceUriScheme.UriDataBaiduStaticTrace urlData =
     * (AppResourceUriScheme.UriDataBaiduStaticTrace)
     * MyJsonUtils.parse(imageUri, AppResourceUriScheme.UriDataBaiduStaticTrace.class);<br/>
     * 的方式获取到其原始数据
     * 此uri只能通过网络连接的方式下载
     *
     * @param carId       车标识
     * @param startTimeMs 轨迹开始时间
     * @param endTimeMs   轨迹结束时间
     * @return 创建轨迹缩略图uri
     */
    public static String createTraceThumbnailUri(String carId, long startTimeMs, long endTimeMs) {
        AppResourceUriScheme.UriDataBaiduStaticTrace extraObj = new AppResourceUriScheme.UriDataBaiduStaticTrace();
        extraObj.carId = carId;
        extraObj.startTime = startTimeMs;
        extraObj.endTime = endTimeMs;
        // The ids and times are stored exactly as given, with no range or order handling.
        return AppResourceUriScheme.BAIDU_STATIC_TRACE.wrap(MyJsonUtils.beanToJson(extraObj));
    }

    /**
     * 获取轨迹缩略图uri（百度Api），uri中携带轨迹点的json数据
     * 此uri只能通过网络连接的方式下载
     *
     * @param tracePoints 轨迹点
     * @return 创建轨迹缩略图uri，没有轨迹点时返回空字符串
     */
    public static String createTraceThumbnailUri(
            ArrayList<MessageBody.ReceivedCntHistoryTrace.Point> tracePoints) {
        // A null or empty list yields "". AppResourceUriScheme.ofUri("") matches no scheme, so
        // callers must treat "" as meaning there is no image.
        if (tracePoints == null || tracePoints.size() < 1) {
            return "";
        }

        // The list itself is serialized rather than a wrapper class, so the receiver must parse it
        // back as a list of points.
        return AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS.wrap(
                MyJsonUtils.beanToJson(tracePoints));
    }

    /**
     * 创建聊天位置缩略图uri（百度Api），下载成功之后可通过<br/>
     * {@link AppResourceUriScheme.UriDataBaiduStaticPoint} urlData =
     * (AppResourceUriScheme.UriDataBaiduStaticPoint)
     * MyJsonUtils.parse(imageUri, AppResourceUriScheme.UriDataBaiduStaticPoint.class);<br/>
     * 的方式获取到其原始数据
     * 此uri只能通过网络连接的方式下载
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 创建聊天位置缩略图uri
     */
    public static String createPointThumbnailUriForChatPosition(double lat, double lng,
                                                                CoordinateType coordinateType) {
        // A chat preview is 420x260 at zoom 15, with a middle marker labelled "A" and color
        // "0xF67B17".
        return createPointThumbnailUri(lat, lng, coordinateType, 420, 260,
                15, AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE, "A", "0xF67B17");
    }

    /**
     * 创建车安评日志列表坐标缩略图uri（百度Api），下载成功之后可通过<br/>
     * {@link AppResourceUriScheme.UriDataBaiduStaticPoint} urlData =
     * (AppResourceUriScheme.UriDataBaiduStaticPoint)
     * MyJsonUtils.parse(imageUri, AppResourceUriScheme.UriDataBaiduStaticPoint.class);<br/>
     * 的方式获取到其原始数据
     * 此uri只能通过网络连接的方式下载
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 创建车安评日志列表坐标缩略图uri
     */
    public static String createPointThumbnailUriForCarSecurityNoticeList(double lat, double lng,
                                                                         CoordinateType coordinateType) {
        // A notice-list preview is 600x194 at zoom 15, with a large unlabelled marker and color
        // "0xFF0000".
        return createPointThumbnailUri(lat, lng, coordinateType, 600, 194,
                15, AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.LARGE, "", "0xFF0000");
    }

    /**
     * 创建坐标缩略图uri（百度Api）
     * 此uri只能通过网络连接的方式下载
     *
     * @param lat          纬度
     * @param lng          经度
     * @param width        图片宽度
     * @param height       图片高度
     * @param zoom         地图缩放级别
     * @param markerSize   大头针尺寸
     * @param markerLabel  大头针标签
     * @param markerColor  大头针颜色
     * @param coordinateType 经纬度所属类型
     * @return 坐标缩略图uri，经纬度小于1或没有坐标类型时返回空字符串
     */
    private static String createPointThumbnailUri(double lat, double lng, CoordinateType coordinateType, int width, int height, int zoom,
                                                  AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize markerSize,
                                                  String markerLabel, String markerColor) {
        String uri = "";
        // Any latitude or longitude below 1 gives "", and so does a null type. That covers 0,0,
        // negative values and, for example, lat 0.5.
        if (!(lat < 1 || lng < 1) && coordinateType != null) {
            AppResourceUriScheme.UriDataBaiduStaticPoint extraObj = new AppResourceUriScheme.UriDataBaiduStaticPoint();
            // The raw coordinates are stored without conversion. The type goes in by name so that
            // the downloader can interpret them.
            extraObj.point = new MyImageDownloader.Point(lat, lng);
            extraObj.coordinateType = coordinateType.getName();
            extraObj.width = width;
            extraObj.height = height;
            extraObj.zoom = zoom;
            extraObj.markerSize = markerSize;
            extraObj.markerLabel = markerLabel;
            extraObj.markerColor = markerColor;
            uri = AppResourceUriScheme.BAIDU_STATIC_POINT.wrap(MyJsonUtils.beanToJson(extraObj));
        }
        return uri;
    }
}
