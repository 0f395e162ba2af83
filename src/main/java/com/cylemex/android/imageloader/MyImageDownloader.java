/*
 * Turns app-specific image URIs into real image streams for Universal Image Loader, and passes any
 * other URI unchanged to the base downloader. Three Baidu static-map schemes decode JSON carried
 * in the URI and build a map-image URL: a car track fetched from the web service, a point list
 * embedded in the URI, or a single marked point. The circle-avatar scheme loads member images,
 * merges them into a group bitmap, saves it as a PNG and streams that file. Every builder starts
 * from the CONVERT_FAILED_URI sentinel and overwrites it only on success, so getStream can detect
 * failure with a single equality check.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.image.ServerImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.util.LogUtils;
import com.cylemex.android.util.location.CoordinateType;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class MyImageDownloader extends BaseImageDownloader {

    public static final String TAG = MyImageDownloader.class.getSimpleName();

    private static final String BAIDU_STATIC_TRACE_URL = "http://api.map.baidu.com/staticimage?"
            + "dpiType=ph&copyright=1&width=@width&height=@height&pathStyles=0xf759f5,6,0.8"
            + "&markerStyles=l,B,0xFF0000|l,A,0x6AC322"
            + "&markers=@markers";
    /**
     * Pixel sizes for the two trace variants: 420x260 for point lists embedded in the URI, 584x204
     * for tracks fetched from the server.
     */
    private static final int BAIDU_STATIC_TRACE_POINTS_WIDTH = 420;
    private static final int BAIDU_STATIC_TRACE_POINTS_HEIGHT = 260;
    private static final int BAIDU_STATIC_TRACE_WIDTH = 584;
    private static final int BAIDU_STATIC_TRACE_HEIGHT = 204;
    private static final int TRACE_POINT_COUNT_LIMIT = 50; // 轨迹图中采样路径点的目标数量
    /**
     * Template for single-point images. Zoom, size and marker style come from the URI's JSON and
     * are substituted by createBaiduPointImageUri.
     */
    private static final String BAIDU_STATIC_POINT_URL = "http://api.map.baidu.com/staticimage?"
            + "dpiType=ph&copyright=1&zoom=@zoom&width=@width&height=@height"
            + "&markerStyles=@markerSize,@markerLabel,@markerColor"
            + "&markers=@markers";
    /**
     * Sentinel value for any URI that could not be converted. ImgUri starts with it, and getStream
     * turns it into a RuntimeException instead of requesting it.
     */
    private static final String CONVERT_FAILED_URI = "CONVERT_FAILED_URI";

    private Context mContext;
    /**
     * Edge length of the merged group avatar in pixels. It is 50dp but never less than 100px, so
     * density 2 gives 100 and density 3 gives 150.
     */
    private int mCircleAvatarSizePx;

    public MyImageDownloader(Context context) {
        super(context);
        init(context);
    }

    public MyImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        init(context);
    }

    /**
     * Shared by both constructors so the context and avatar size are set however the timeouts are
     * configured.
     */
    private void init(Context context) {
        this.mContext = context;
        this.mCircleAvatarSizePx = Math.max(ImageUtils.dip2px(context, 50f), 100);
    }

    @Override
    public InputStream getStream(String originalImageUri, Object extra) throws IOException {
        boolean isBaiduImage = false;

        AppResourceUriScheme scheme = AppResourceUriScheme.ofUri(originalImageUri);

        String convertedImageUri = originalImageUri;
        if (scheme == AppResourceUriScheme.BAIDU_STATIC_TRACE) {
            // createTraceUri and createTracePointsUri return an ImgUri whose url is still the
            // sentinel when decoding or fetching failed. That value then raises the exception at
            // the sentinel check below.
            final ImgUri imgUri = createTraceUri(originalImageUri);
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            convertedImageUri = imgUri.url;
            isBaiduImage = true;

        } else if (scheme == AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS) {
            final ImgUri imgUri = createTracePointsUri(originalImageUri);
            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            convertedImageUri = imgUri.url;
            isBaiduImage = true;

        } else if (scheme == AppResourceUriScheme.BAIDU_STATIC_POINT) {
            // Created before parsing so a missing or bad payload leaves the sentinel in place.
            final ImgUri imgUri = new ImgUri();

            String dataJson = null;
            try {
                dataJson = AppResourceUriScheme.BAIDU_STATIC_POINT.crop(originalImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MyTextUtils.isNotBlank(dataJson)) {
                AppResourceUriScheme.UriDataBaiduStaticPoint extraObj = null;
                try {
                    extraObj = MyJsonUtils.jsonToBean(dataJson,
                            AppResourceUriScheme.UriDataBaiduStaticPoint.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Point, coordinate type and size fields come from the URI's JSON. A missing
                // markerSize falls back to MIDDLE, while a null label or colour reaches the
                // builder unchanged.
                if (extraObj != null && extraObj.point != null && extraObj.coordinateType != null) {
                    createBaiduPointImageUri(
                            extraObj.point.lat,
                            extraObj.point.lng,
                            CoordinateType.ofName(extraObj.coordinateType),
                            imgUri,
                            extraObj.width,
                            extraObj.height,
                            extraObj.zoom,
                            extraObj.markerSize == null
                                    ? AppResourceUriScheme.UriDataBaiduStaticPoint.MarkerSize.MIDDLE.getValue()
                                    : extraObj.markerSize.getValue(),
                            extraObj.markerLabel,
                            extraObj.markerColor);

                }
            }

            Log.d(TAG, imgUri.url);
            LogUtils.writeServicesLog(TAG, imgUri.url);
            convertedImageUri = imgUri.url;
            isBaiduImage = true;

        } else if (scheme == AppResourceUriScheme.CIRCLE_AVATAR) {
            // Set first so every early exit below (blank payload, bad JSON, no group id, no URLs,
            // failed merge or failed save) ends in the failure exception.
            convertedImageUri = CONVERT_FAILED_URI;

            String dataJson = null;
            try {
                dataJson = AppResourceUriScheme.CIRCLE_AVATAR.crop(originalImageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MyTextUtils.isNotBlank(dataJson)) {
                AppResourceUriScheme.UriDataCircleAvatar urlData = null;
                try {
                    urlData = MyJsonUtils.jsonToBean(dataJson, AppResourceUriScheme.UriDataCircleAvatar.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (urlData != null
                        && MyTextUtils.isNotBlank(urlData.groupId)
                        && urlData.imageUrls != null
                        && urlData.imageUrls.size() > 0) {
                    boolean isImageComplete = true;
                    ArrayList<Bitmap> imageBitmaps = new ArrayList<>();
                    // Each URL gets its own listener, and its bitmap is read right after the call
                    // returns. Only a bitmap delivered by then is used; otherwise null is added,
                    // keeping each slot in step with its URL.
                    for (final String url : urlData.imageUrls) {
                        Log.i(TAG, "load circle avatar image:" + url);
                        CircleAvatarImageLoadListener loadListener = new CircleAvatarImageLoadListener();
                        ServerImageLoader.getInstance().getImageFromCacheOrLoadFromServer(
                                false, url, loadListener);
                        imageBitmaps.add(loadListener.bitmap);

                        // A blank URL with no bitmap does not make the avatar incomplete. Only a
                        // real URL that failed to load does, and that status is stored with the
                        // saved image.
                        if (MyTextUtils.isNotBlank(url) && loadListener.bitmap == null) {
                            isImageComplete = false;
                        }
                    }
                    Bitmap avatarbitmap = ImageUtils.getNewGroupBitmap(mContext,
                            R.drawable.icon_def_ring_avatar_user,
                            mCircleAvatarSizePx, imageBitmaps);
                    if (avatarbitmap != null) {
                        // The file path is derived from the group id, so each group keeps one
                        // saved avatar that the next successful merge overwrites.
                        String path = Configs.createCircleAvatarImageSavePath(mContext,
                                urlData.groupId);
                        if (FileUtils.saveBitmapToPngFile(avatarbitmap, path)) {
                            // The saved PNG is streamed through the base downloader as a file URI.
                            convertedImageUri = Uri.fromFile(new File(path)).toString();
                            Log.d(TAG, "circleImage imageUri:" + convertedImageUri);
                            AppHelper appHelper = AppHelper.getInstance();
                            appHelper.getCircleAvatarData().saveImageStatus(
                                    appHelper.getUserId(), urlData.groupId, isImageComplete ? "complete" : "incomplete");
                        }
                    }
                }
            }
        }

        if (CONVERT_FAILED_URI.equals(convertedImageUri)) {
            throw new RuntimeException("convert imageUri failed");
        }

        final InputStream inputStream = super.getStream(convertedImageUri, extra);
        // The stream's available byte count is logged and also used by the size check below.
        Log.d(TAG, "inputStream length:" + inputStream.available());

        // Baidu responses reporting fewer than 1024 available bytes are rejected with IOException
        // instead of being shown as an image.
        if (isBaiduImage && inputStream != null && inputStream.available() < 1024) {
            throw new IOException("invalid baidu image, stream length:" + inputStream.available());
        }

        return inputStream;
    }

    /**
     * Decodes car id and time range from the URI and requests that car's track points. imgUri is
     * returned as soon as getCarTrackPoints returns, so only an onSuccess that has filled it by
     * then changes the result. onFailure and onError leave the sentinel.
     */
    private static ImgUri createTraceUri(String imageUri) {
        final ImgUri imgUri = new ImgUri();

        String dataJson = null;
        try {
            dataJson = AppResourceUriScheme.BAIDU_STATIC_TRACE.crop(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyTextUtils.isNotBlank(dataJson)) {
            AppResourceUriScheme.UriDataBaiduStaticTrace extraObj = null;
            try {
                extraObj = MyJsonUtils.jsonToBean(dataJson,
                        AppResourceUriScheme.UriDataBaiduStaticTrace.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (extraObj != null) {
                CarWebService.getInstance().getCarTrackPoints(false,
                        extraObj.carId, extraObj.startTime, extraObj.endTime,
                        new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetTrackPointsTask.QueryParams queryParams,
                                                  Void reqJO,
                                                  GetTrackPointsTask.ResJO resJO) {
                                // Track points are converted to Point and drawn at the 584x204
                                // trace size.
                                List<TrackPoint> list = resJO.result;
                                createBaiduTraceImageUri(convertPoints(list), imgUri, BAIDU_STATIC_TRACE_WIDTH, BAIDU_STATIC_TRACE_HEIGHT);
                            }

                            @Override
                            public void onFailure(GetTrackPointsTask.QueryParams queryParams,
                                                  Void reqJO,
                                                  GetTrackPointsTask.ResJO resJO) {

                            }

                            @Override
                            public void onError(Throwable t) {

                            }
                        });
            }
        }

        return imgUri;
    }

    /**
     * The URI carries the points themselves as a JSON array, decoded through a TypeToken into the
     * message trace point type. No network call is made, and an empty or undecodable list keeps
     * the sentinel.
     */
    private static ImgUri createTracePointsUri(String imageUri) {
        final ImgUri imgUri = new ImgUri();

        String dataJsonTracePoints = null;
        try {
            dataJsonTracePoints = AppResourceUriScheme.BAIDU_STATIC_TRACE_POINTS.crop(imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (MyTextUtils.isNotBlank(dataJsonTracePoints)) {
            ArrayList<MessageBody.ReceivedCntTrace.Point> tracePoints = null;
            try {
                final Type listType = new TypeToken<ArrayList<MessageBody.ReceivedCntTrace.Point>>() {
                }.getType();
                tracePoints = MyJsonUtils.jsonToBean(dataJsonTracePoints, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tracePoints != null && tracePoints.size() > 0) {
                createBaiduTraceImageUri(convertPoints2(tracePoints),
                        imgUri, BAIDU_STATIC_TRACE_POINTS_WIDTH, BAIDU_STATIC_TRACE_POINTS_HEIGHT);
            }
        }

        return imgUri;

    }

    /**
     * Builds the trace URL from the points. The first and last points become markers, and a
     * sampled subset becomes the path. An empty or null list returns early and keeps the sentinel.
     */
    private static void createBaiduTraceImageUri(ArrayList<Point> list,
                                                 ImgUri imgUri,
                                                 int width,
                                                 int height) {

        if (list == null || list.size() == 0) {
            return;
        }

        // Integer division thins long tracks. With 120 points the step is 2, so indices 0, 2, …,
        // 118 plus the last point give 61 path points. With 50 or fewer points the step stays 1
        // and every point is used.
        int step = 1;
        if (list.size() > TRACE_POINT_COUNT_LIMIT) {
            step = list.size() / TRACE_POINT_COUNT_LIMIT;
        }

        final int lastIndex = list.size() - 1;

        final StringBuilder endPointBuilder = new StringBuilder();
        appendPoint(endPointBuilder, list.get(lastIndex));

        final StringBuilder startPointBuilder = new StringBuilder();
        appendPoint(startPointBuilder, list.get(0));

        // The end point is listed before the start so it pairs with the first markerStyles entry,
        // and the start pairs with the second.
        String markersString = endPointBuilder.append("|").append(startPointBuilder.toString()).toString();

        final StringBuilder pointsBuilder = new StringBuilder();
        // The loop stops before lastIndex, which is always appended once after it, so the path
        // ends exactly on the final point whatever the step.
        for (int i = 0; i < lastIndex; i += step) {
            appendPoint(pointsBuilder, list.get(i));
            pointsBuilder.append(";");
        }
        appendPoint(pointsBuilder, list.get(lastIndex));
        final String pathsString = pointsBuilder.toString();

        if (MyTextUtils.isNotBlank(markersString) && MyTextUtils.isNotBlank(pathsString)) {
            imgUri.url = BAIDU_STATIC_TRACE_URL.replace("@markers", markersString);

            // A single point has lastIndex 0. It gets both markers on the same spot but no path
            // parameter.
            if (lastIndex > 0) {
                imgUri.url += "&paths=" + pathsString;
            }
        }

        // Runs even when the url is still the sentinel. The sentinel has no placeholders, so it
        // passes through unchanged.
        imgUri.url = imgUri.url.replace("@width", String.valueOf(width))
                .replace("@height", String.valueOf(height));
    }

    /**
     * A latitude or longitude below 1, or a null coordinate type, returns early and keeps the
     * sentinel URL.
     */
    private static void createBaiduPointImageUri(double lat,
                                                 double lng,
                                                 CoordinateType coordinateType,
                                                 ImgUri imgUri,
                                                 int width,
                                                 int height,
                                                 int zoom,
                                                 String markerSize,
                                                 String markerLabel,
                                                 String markerColor) {

        if (lat < 1 || lng < 1 || coordinateType == null) {
            return;
        }

        double latDes;
        double lngDes;
        // Any type other than BD09_LL goes through the WGS-84-to-Baidu conversion, which updates
        // the PeldenoMapLatLng in place. BD09_LL values are used as given.
        if (coordinateType != CoordinateType.BD09_LL) {
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            latDes = latLng.lat;
            lngDes = latLng.lng;
        } else {
            latDes = lat;
            lngDes = lng;
        }

        // Baidu markers take longitude first, then latitude.
        final String markersString = String.valueOf(lngDes) + "," + String.valueOf(latDes);

        imgUri.url = BAIDU_STATIC_POINT_URL.replace("@markers", markersString);
        // String.valueOf turns a null markerLabel or markerColor into the text "null" in the URL.
        imgUri.url = imgUri.url.replace("@width", String.valueOf(width))
                .replace("@height", String.valueOf(height))
                .replace("@zoom", String.valueOf(zoom))
                .replace("@markerSize", String.valueOf(markerSize))
                .replace("@markerLabel", String.valueOf(markerLabel))
                .replace("@markerColor", String.valueOf(markerColor));
    }

    /**
     * Treats the point as WGS-84 and writes it in Baidu coordinates as "lng,lat". A null point
     * appends nothing.
     */
    private static void appendPoint(StringBuilder stringBuilder,
                                    Point point) {
        if (point != null) {
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(point.lat, point.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            stringBuilder.append(latLng.lng).append(",").append(latLng.lat);
        }
    }

    /**
     * Copies latitude and longitude from message trace points and skips null entries. A null or
     * empty source gives an empty list, which the URL builder treats as nothing to draw.
     */
    private static ArrayList<Point> convertPoints2(List<MessageBody.ReceivedCntTrace.Point> srcList) {
        final ArrayList<Point> desList = new ArrayList<Point>();
        if (srcList == null || srcList.size() < 1) {
            return desList;
        }
        for (MessageBody.ReceivedCntTrace.Point tracePoint : srcList) {
            if (tracePoint != null) {
                desList.add(new Point(tracePoint.lat,
                        tracePoint.lng));
            }
        }
        return desList;
    }

    /**
     * Same copy for server track points, so both trace sources feed createBaiduTraceImageUri the
     * same Point type.
     */
    private static ArrayList<Point> convertPoints(List<TrackPoint> srcList) {
        final ArrayList<Point> desList = new ArrayList<Point>();
        if (srcList == null || srcList.size() < 1) {
            return desList;
        }
        for (TrackPoint tracePoint : srcList) {
            if (tracePoint != null) {
                desList.add(new Point(tracePoint.lat,
                        tracePoint.lng));
            }
        }
        return desList;
    }

    /**
     * Keeps whatever bitmap the server image loader delivers. The field stays null if onComplete
     * has not run when it is read.
     */
    private static final class CircleAvatarImageLoadListener implements ServerImageLoader.LoadListener {
        public Bitmap bitmap;

        @Override
        public void onComplete(String imageUri, Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Mutable holder so the builders and the track callback can fill in a URL. Its sentinel
     * default marks failure.
     */
    private static class ImgUri {
        public String url = CONVERT_FAILED_URI;
    }

    /**
     * Plain latitude and longitude pair. appendPoint treats these values as WGS-84.
     */
    public static final class Point {
        public double lat;
        public double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }
}
