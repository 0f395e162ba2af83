package com.cylemex.android.imageloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * An enumeration of supported URI schemes for resource locators.
 */
public enum AppResourceUriScheme {
    /**
     * 圈头像
     */
    CIRCLE_AVATAR("circle_avatar"),

    /**
     * 百度轨迹缩略图, 后面uri合并起始结束时间和车标识进行查询
     */
    BAIDU_STATIC_TRACE("baidu_static_trace"),

    /**
     * 百度轨迹缩略图，后面uri使用轨迹点信息查询
     */
    BAIDU_STATIC_TRACE_POINTS("baidu_static_trace_points"),

    /**
     * 百度地图显示坐标缩略图
     */
    BAIDU_STATIC_POINT("baidu_static_point");

    private String mScheme;
    private String mUriPrefix;

    AppResourceUriScheme(String scheme) {
        mScheme = scheme;
        mUriPrefix = this.mScheme + "://";
    }

    /**
     * Defines scheme of "circle avatar" URI
     */
    public static class UriDataCircleAvatar implements Serializable {
        /**
         * 组id
         */
        public String groupId;

        /**
         * 参与拼接的成员头像地址列表
         */
        public ArrayList<String> imageUrls;
    }

    /**
     * Defines scheme of "Baidu map static scheme" URI
     */
    public static class UriDataBaiduStaticTrace {
        /**
         * car id
         */
        public String carId;

        public long startTime;

        public long endTime;
    }

    /**
     * Payload for BAIDU_STATIC_POINT, filled by AppImageUriHelper.createPointThumbnailUri.
     */
    public static class UriDataBaiduStaticPoint {
        /**
         * 经纬度坐标
         */
        public MyImageDownloader.Point point;

        /**
         * 经纬度所属类型
         */
        public String coordinateType;

        /**
         * 图片宽度
         */
        public int width;

        /**
         * 图片高度
         */
        public int height;

        /**
         * 地图缩放级别
         */
        public int zoom;

        /**
         * 大头针尺寸
         */
        public MarkerSize markerSize;

        /**
         * 大头针标签
         */
        public String markerLabel;

        /**
         * 大头针颜色
         */
        public String markerColor;

        /**
         * Each size carries a one-letter code, returned by getValue.
         */
        public enum MarkerSize {
            /**
             * 大头针尺寸
             */
            LARGE("l"), MIDDLE("m"), SMALL("s");

            private final String mValue;

            MarkerSize(String value) {
                mValue = value;
            }

            public String getValue() {
                return mValue;
            }
        }
    }

    /**
     * 判断uri是否属于自己定义的格式范围内
     *
     * @param uri 传入的uri
     * @return 返回uri 所属AppResourceUriScheme，不属于任何一种时返回null
     */
    public static AppResourceUriScheme ofUri(String uri) {
        if (uri != null) {
            for (AppResourceUriScheme s : AppResourceUriScheme.values()) {
                if (s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return null;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(mUriPrefix.toLowerCase(Locale.US));
    }

    /**
     * 创建新的用以标示 AppResourceUriScheme的uri
     *
     * @param path 将要用在 {@link #crop(String)}的字符串信息
     * @return uri 由resourcesURI scheme 和path拼接而成
     */
    public String wrap(String path) {
        // The path is appended as is, with no escaping.
        return mUriPrefix + path;
    }

    /**
     * 将path值从其对应URI中剪切出来
     *
     * @param uri 传入的uri
     * @return 去掉AppResourcesURIScheme部分，之后剩余的uri
     * @throws IllegalArgumentException 如果{@code uri} 没有AppResourcesURIScheme部分，则抛出异常, 例如不是自定义uri
     */
    public String crop(String uri) {
        if (!belongsTo(uri)) {
            throw new IllegalArgumentException(
                    String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, mScheme));
        }
        return uri.substring(mUriPrefix.length());
    }
}
