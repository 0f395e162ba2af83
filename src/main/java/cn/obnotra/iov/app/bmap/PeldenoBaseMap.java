/*
 * Wraps one BaiduMap and whichever map view is present, hiding their differences behind calls for
 * camera moves, markers, polylines, info windows, floating views and coordinate conversion.
 * Markers added here are kept in mMapMarkerMap, keyed by the SDK Marker, so clicks, icon updates
 * and removals can find the caller's PeldenoMapMarker again. Delayed steps go through one Handler:
 * info windows are shown 300 ms after being built, and framing a range first animates to its
 * center, then 200 ms later to its bounds, optionally followed by a FrameCallBack. onDestroy drops
 * pending messages and the handler, after which the delayed paths do nothing.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wraps one BaiduMap together with whichever of MapView or TextureMapView is non-null. Each Marker
 * it adds is mapped to its PeldenoMapMarker, so clicks and removals can be traced back to the
 * caller's objects.
 */
public class PeldenoBaseMap {
    /**
     * Zoom levels from 21 down to 3, one per entry, so index i stands for level 21 - i;
     * setMaxAccuracy uses that index as the power of two to divide by.
     */
    public static final int[] SCALE_LEVEL = new int[] {
            21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5,
            4, 3};

    /**
     * The four what codes handled by mHandler; BEFORE_AGAIN schedules AFTER_AGAIN, which runs
     * mFrameCallBack.
     */
    private final int MESSAGE_TYPE_INFO_WINDOW = 1;
    private final int MESSAGE_TYPE_ANIM_MAP_STATUS = 2;
    private final int MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN = 3;
    private final int MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN = 4;

    private Context mContext = null;
    private MapView mMapView = null;
    private TextureMapView mTextureMapView = null;
    private BaiduMap mBaiduMap = null;
    private List<Overlay> mLineOverlay = new ArrayList<Overlay>();
    private List<Overlay> mStrokeLineOverlay = new ArrayList<Overlay>();
    private Map<Marker, PeldenoMapMarker> mMapMarkerMap = new HashMap<Marker, PeldenoMapMarker>();
    /**
     * Receives every raw touch on the map, forwarded by the listener set in init.
     */
    private OnMapViewTouchListener mOnMapViewTouchListener = null;
    /**
     * Stays 0 until setMaxAccuracy finds a matching zoom band.
     */
    private float mMaxAccuracy = 0;

    /**
     * The window most recently built by showPopUpInfoWindow; the handler shows this field, not the
     * one current when the message was sent.
     */
    private InfoWindow mInfoWindow;
    private Handler mHandler;
    /**
     * Replaced on every frameMap call with a non-null range, even by null, so a pending
     * AFTER_AGAIN message runs the latest callback.
     */
    private FrameCallBack mFrameCallBack;

    public interface FrameCallBack {
        void callBack();
    }

    /**
     * baiduMap must be non-null, since init dereferences it without a check; at least one of the
     * two views is expected to be set for the view-level calls to take effect.
     */
    public PeldenoBaseMap(Context context, MapView mapView, TextureMapView textureMapView, BaiduMap baiduMap) {
        mContext = context;
        mMapView = mapView;
        mTextureMapView = textureMapView;
        mBaiduMap = baiduMap;
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, normally the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MESSAGE_TYPE_INFO_WINDOW:
                        if (mBaiduMap != null) {
                            mBaiduMap.showInfoWindow(mInfoWindow);
                        }
                        break;
                    case MESSAGE_TYPE_ANIM_MAP_STATUS:
                        MapStatusUpdate rangeUp1 = (MapStatusUpdate) msg.obj;
                        if (mBaiduMap != null && rangeUp1 != null) {
                            mBaiduMap.animateMapStatus(rangeUp1);
                        }
                        break;
                    case MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN:
                        MapStatusUpdate rangeUp2 = (MapStatusUpdate) msg.obj;
                        if (mBaiduMap != null && rangeUp2 != null) {
                            mBaiduMap.animateMapStatus(rangeUp2);
                        }

                        // Example: with arg1 of 500 the callback runs 700 ms after this bounds
                        // animation starts, that is 900 ms after frameMap was called.
                        Message message = mHandler.obtainMessage(MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN);
                        mHandler.sendMessageDelayed(message, msg.arg1 + 200);
                        break;
                    case MESSAGE_TYPE_ANIM_MAP_AFTER_AGAIN:
                        if (mFrameCallBack != null) {
                            mFrameCallBack.callBack();
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        init();
    }

    private void init() {
        //地图初始化变量
        PeldenoMapLatLng peldenoLatLng = SharedPreferencesUtils.getLastLoc(mContext);
        // A stored point is used only if a coordinate exceeds 1, so a stored (0, 0) leaves the
        // camera where the SDK put it.
        if (peldenoLatLng.lat > 1 || peldenoLatLng.lng > 1) {
            LatLng target = new LatLng(peldenoLatLng.lat, peldenoLatLng.lng);
            MapStatus ms = new MapStatus.Builder().target(target).zoom(17).build();
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
            mBaiduMap.setMapStatus(u);
        }
        // Rotation and tilt gestures, the zoom buttons and the scale bar all start off; callers
        // can turn them back on with the public setters.
        setRotateGesturesEnabled(false);
        setOverlookingGesturesEnabled(false);
        showZoomControls(false);
        showScaleControl(false);
        // Touches are forwarded through the field, so a listener set later still receives them.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (mOnMapViewTouchListener != null) {
                    mOnMapViewTouchListener.onTouch(motionEvent);
                }
            }
        });
        setMyLocationConfiguration();
    }

    /**
     * 设置自定义locationIcon
     */
    public void setMyLocationConfiguration() {
        // Shows the location dot in NORMAL mode with an icon loaded from assets instead of the SDK
        // default.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, PeldenoMapUtils.getBitmapFromAsset(mContext, "navi_map_gps_locked.png"));
        mBaiduMap.setMyLocationConfigeration(config);
    }

    /**
     * 设置地图上的触摸监听
     *
     * @param listener
     */
    public void setOnMapViewTouchListener(OnMapViewTouchListener listener) {
        mOnMapViewTouchListener = listener;
    }

    /**
     * 设置地图上的点击监听
     *
     * @param listener
     */
    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        // Replaces any click listener set before on the BaiduMap.
        if (mBaiduMap != null) {
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (listener != null && marker != null) {
                        // Markers not added through addOverlayItem have no entry, so the listener
                        // may be given null.
                        listener.onMarkerClick(mMapMarkerMap.get(marker));
                    }
                    return false;
                }
            });
        }
    }

    public void setTrafficEnabled(boolean isTrafficOn) {
        if (mBaiduMap != null) {
            mBaiduMap.setTrafficEnabled(isTrafficOn);
        }
    }

    public void zoomTo(float zoom) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * 同时调节地图级别和经纬度
     *
     * @param zoom
     * @param peldenoLatLng
     */
    public void zoomAndCenterTo(float zoom, PeldenoMapLatLng peldenoLatLng) {
        // Animates zoom and center in one update; a null point does nothing.
        if (peldenoLatLng != null) {
            LatLng center = new LatLng(peldenoLatLng.lat, peldenoLatLng.lng);
            MapStatus mapStatus = new MapStatus.Builder().target(center).zoom(zoom).build();
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(mapStatus);
            if (mBaiduMap != null) {
                mBaiduMap.animateMapStatus(update);
            }
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (mBaiduMap != null) {
            mBaiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        if (mBaiduMap != null) {
            mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
        }
    }

    public void showZoomControls(boolean isShow) {
        if (mMapView != null) {
            mMapView.showZoomControls(isShow);
        }
        if (mTextureMapView != null) {
            mTextureMapView.showZoomControls(isShow);
        }
    }

    public void showScaleControl(boolean isShow) {
        if (mMapView != null) {
            mMapView.showScaleControl(isShow);
        }
        if (mTextureMapView != null) {
            mTextureMapView.showScaleControl(isShow);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Needs either view to be set but then dereferences mBaiduMap directly.
        if (mMapView != null || mTextureMapView != null) {
            mBaiduMap.setMyLocationEnabled(enabled);
        }
    }

    public void setCenter(@NonNull PeldenoMapLatLng latLng) {
        if (mBaiduMap != null) {
            // Animates the camera to the point and keeps the current zoom.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newLatLng(new LatLng(latLng.lat, latLng.lng));
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    public PeldenoMapLatLng getTarget() {
        // Returns null when there is no map or map status.
        PeldenoMapLatLng peldenoMapLatLng = null;
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            LatLng latLng = mBaiduMap.getMapStatus().target;
            peldenoMapLatLng = new PeldenoMapLatLng(latLng.latitude, latLng.longitude);
        }
        return peldenoMapLatLng;
    }

    public Point getTargetScreen() {
        Point point = null;
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            point = mBaiduMap.getMapStatus().targetScreen;
        }
        return point;
    }

    public void setTargetScreen(@NonNull Point point) {
        // Applies the screen anchor at once with setMapStatus, without animation.
        MapStatus mapStatus = new MapStatus.Builder().targetScreen(point).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    public float getZoom() {
        // Falls back to 3, the lowest entry of SCALE_LEVEL, when there is no map status.
        float zoom = 3f;
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            zoom = mBaiduMap.getMapStatus().zoom;
        }
        return zoom;
    }

    /**
     * 描绘轨迹
     *
     * @param peldenoMapLineOptions
     */
    public void drawLine(PeldenoMapLineOptions peldenoMapLineOptions) {
        // Null options, null points or an empty list draw nothing.
        if (peldenoMapLineOptions != null && peldenoMapLineOptions.points != null && !peldenoMapLineOptions.points.isEmpty()) {
            // A polyline needs at least two points, so a lone point is added to the caller's list
            // again, which changes that list.
            if (peldenoMapLineOptions.points.size() == 1) {
                PeldenoMapLatLng temp = peldenoMapLineOptions.points.get(0);
                peldenoMapLineOptions.points.add(temp);
            }

            List<LatLng> points = new ArrayList<LatLng>();
            for (PeldenoMapLatLng pointTemp : peldenoMapLineOptions.points) {
                LatLng latLng = new LatLng(pointTemp.lat, pointTemp.lng);
                points.add(latLng);
            }
            OverlayOptions ooPolyline = new PolylineOptions().width(peldenoMapLineOptions.with)
                    .color(peldenoMapLineOptions.color).points(points).dottedLine(peldenoMapLineOptions.isDottedLine);

            // The stroke line is two units wider than the main line and uses strokeColor, so it
            // can show as an outline on each side.
            OverlayOptions ooStrokePolyline = new PolylineOptions().width(peldenoMapLineOptions.with + 2)
                    .color(peldenoMapLineOptions.strokeColor).points(points).dottedLine(peldenoMapLineOptions.isDottedLine);

            if (mBaiduMap != null) {
                // The stroke is added before the main line; both overlays are kept so clearLine
                // can remove them.
                mStrokeLineOverlay.add((mBaiduMap.addOverlay(ooStrokePolyline)));
                mLineOverlay.add((mBaiduMap.addOverlay(ooPolyline)));
            }
        }
    }

    /**
     * 清除描绘的轨迹
     */
    public void clearLine() {

        // Removes every drawn line and its stroke, then empties both lists so a second call does
        // nothing.
        if (mLineOverlay != null) {
            for (Overlay object : mLineOverlay) {
                object.remove();
            }
            mLineOverlay.clear();
        }

        if (mStrokeLineOverlay != null) {
            for (Overlay object : mStrokeLineOverlay) {
                object.remove();
            }
            mStrokeLineOverlay.clear();
        }

    }

    /**
     * 添加覆盖物标注位置
     *
     * @param marker
     */
    public void addOverlayItem(@NonNull PeldenoMapMarker... marker) {
        // Null entries are skipped, and a marker is recorded only when both the map and its built
        // options exist.
        for (PeldenoMapMarker mark : marker) {
            if (mark != null) {
                MarkerOptions options = PeldenoMapUtils.buildMarkerOptions(mark);
                if (mBaiduMap != null && options != null) {
                    Marker mTemp = (Marker) mBaiduMap.addOverlay(options);
                    // Adding the same PeldenoMapMarker twice creates two Markers that both map to
                    // it.
                    mMapMarkerMap.put(mTemp, mark);
                }
            }
        }
    }

    public void updateIconForOverlay(PeldenoMapMarker peldenoMapMarker) {
        // Matches by identity and updates only the first Marker found for that object.
        for (Marker tempBaiduMark : mMapMarkerMap.keySet()) {
            if (mMapMarkerMap.get(tempBaiduMark) == peldenoMapMarker) {
                BitmapDescriptor bitmapDescriptor = null;
                // Icon source order: bitmap first, then view, then resource id.
                if (peldenoMapMarker.getMarkerBitmap() != null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(peldenoMapMarker.getMarkerBitmap());
                } else if (peldenoMapMarker.getMarkerView() != null) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(peldenoMapMarker.getMarkerView());
                } else {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(peldenoMapMarker.getMarkerSrcId());
                }
                if (bitmapDescriptor != null) {
                    tempBaiduMark.setIcon(bitmapDescriptor);
                }
                break;
            }
        }
    }

    /**
     * 更新覆盖物标注位置
     *
     * @param markerOptions
     */

    public void updateOverlayItem(@NonNull PeldenoMapMarker... markerOptions) {
        // Removing the old Markers before adding new ones makes the map show the current fields of
        // each marker, not a second copy.
        reSetMarkers(markerOptions);
        addOverlayItem(markerOptions);
    }

    //先删除之前的MarkerOptions
    private void reSetMarkers(PeldenoMapMarker... markerOptions) {
        // Matches are collected first and removed afterwards, because removing from mMapMarkerMap
        // while iterating its key set would throw ConcurrentModificationException.
        List<Marker> tempBaiduMarkers = new ArrayList<Marker>();
        for (Marker tempBaiduMark : mMapMarkerMap.keySet()) {
            for (PeldenoMapMarker tempMark : markerOptions) {
                // Identity comparison, so an equal but different PeldenoMapMarker does not match;
                // every Marker tied to a given object is removed.
                if (mMapMarkerMap.get(tempBaiduMark) == tempMark) {
                    tempBaiduMarkers.add(tempBaiduMark);
                }
            }
        }

        for (Marker baiduMarker : tempBaiduMarkers) {
            mMapMarkerMap.remove(baiduMarker);
            if (baiduMarker != null) {
                baiduMarker.remove();
            }
        }
    }

    /**
     * 清除覆盖物
     */
    public void clearPeldenoMapMarkers() {
        // Removes each Marker from the map, then forgets all mappings.
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            for (Object object : mMapMarkerMap.keySet()) {
                if (object instanceof Marker) {
                    Marker marker = (Marker) object;
                    marker.remove();
                }
            }
            mMapMarkerMap.clear();
        }
    }

    public void clearPeldenoMapMarkers(@NonNull String type) {
        List<Marker> tempBaiduMarkers = new ArrayList<Marker>();
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            for (Object object : mMapMarkerMap.keySet()) {
                if (object instanceof Marker) {
                    Marker marker = (Marker) object;
                    // Values are never null, since addOverlayItem stores only non-null marks;
                    // markers whose type is null never match.
                    if (type.equals(mMapMarkerMap.get(marker).getType())) {
                        tempBaiduMarkers.add(marker);
                    }
                }
            }
        }

        // Removal happens after the scan, for the same reason as in reSetMarkers.
        for (Marker baiduMarker : tempBaiduMarkers) {
            mMapMarkerMap.remove(baiduMarker);
            baiduMarker.remove();
        }
    }

    public void clearPeldenoMapMarker(@NonNull PeldenoMapMarker peldenoMapMarker) {
        if (mMapMarkerMap != null && mMapMarkerMap.keySet().size() > 0) {
            for (Iterator<Map.Entry<Marker, PeldenoMapMarker>> it = mMapMarkerMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Marker, PeldenoMapMarker> item = it.next();
                Marker baiduMarker = item.getKey();
                PeldenoMapMarker kMarker = item.getValue();
                // Identity match; only the first Marker tied to the object is removed.
                if (kMarker == peldenoMapMarker) {
                    mMapMarkerMap.remove(baiduMarker);
                    baiduMarker.remove();
                    // Breaking right after the removal keeps the iterator from being advanced over
                    // the changed map.
                    break;
                }
            }
        }
    }

    /**
     * Width and height of 0 select the bounds update that fits the whole map view.
     */
    public void frameMap(MapRange range) {
        frameMap(range, 0, 0, null, 0);
    }

    public void frameMap(MapRange range, int width, int height) {
        frameMap(range, width, height, null, 0);
    }

    /**
     * 重新缩放level及修改地图中心点
     *
     * @param range
     * @param width
     * @param height
     * @param callBack
     * @param time
     */
    public void frameMapByCallBack(MapRange range, int width, int height, FrameCallBack callBack, int time) {
        frameMap(range, width, height, callBack, time);
    }

    /**
     * Moves the camera to range.centerLatLng at once, then fits the bounds 200 ms later; with a
     * callback, it runs time + 200 ms after the bounds animation. If either corner is missing,
     * only the center is used and the callback runs at once.
     */
    public void frameMap(MapRange range, int width, int height, FrameCallBack callBack,
            int time) {
        if (range != null) {
            mFrameCallBack = callBack;
            // When both corners are given, centerLatLng is read without a null check, so it must
            // be set too.
            if (range.northeastLatLng != null && range.southwestLatLng != null) {
                LatLng northLong = new LatLng(range.northeastLatLng.lat,
                        range.northeastLatLng.lng);
                LatLng southLong = new LatLng(range.southwestLatLng.lat,
                        range.southwestLatLng.lng);
                LatLngBounds bounds = new LatLngBounds.Builder().include(northLong)
                        .include(southLong).build();
                MapStatusUpdate mapStatusUpdate1;
                // Non-zero width and height are handed to the SDK's bounds update that takes a
                // size instead of using the view size.
                if (width == 0 && height == 0) {
                    mapStatusUpdate1 = MapStatusUpdateFactory.newLatLngBounds(bounds);
                } else {
                    mapStatusUpdate1 = MapStatusUpdateFactory.newLatLngBounds(bounds,
                            width, height);
                }
                LatLng center = new LatLng(range.centerLatLng.lat,
                        range.centerLatLng.lng);
                MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory.newLatLng(center);

                // After onDestroy mHandler is null, so neither step runs and the callback is never
                // called.
                if (mBaiduMap != null && mHandler != null) {
                    mBaiduMap.animateMapStatus(mapStatusUpdate2);
                    Message msg = new Message();
                    if (callBack != null) {
                        msg.obj = mapStatusUpdate1;
                        msg.what = MESSAGE_TYPE_ANIM_MAP_BEFORE_AGAIN;
                        msg.arg1 = time;
                        mHandler.sendMessageDelayed(msg, 200);
                    } else {
                        msg.obj = mapStatusUpdate1;
                        msg.what = MESSAGE_TYPE_ANIM_MAP_STATUS;
                        mHandler.sendMessageDelayed(msg, 200);
                    }
                }

            } else if (range.northeastLatLng == null || range.southwestLatLng == null)
                if (range.centerLatLng != null) {
                    LatLng center = new LatLng(range.centerLatLng.lat,
                            range.centerLatLng.lng);
                    MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory.newLatLng(center);
                    if (mBaiduMap != null) {
                        mBaiduMap.animateMapStatus(mapStatusUpdate2);
                    }
                    // Runs in the same call, without waiting for the animation to finish.
                    if (mFrameCallBack != null) {
                        mFrameCallBack.callBack();
                    }
                } else if (mFrameCallBack != null) {
                    mFrameCallBack.callBack();
                }
        }
    }

    public void showPopUpInfoWindow(View view, PeldenoMapLatLng peldenoMapLatLng, int yOffset) {
        // Any window already shown is hidden first; the new one appears 300 ms later through the
        // handler.
        if (view != null && peldenoMapLatLng != null && mHandler != null) {
            LatLng ll = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);
            hindPopUpInfoWindow();
            mInfoWindow = new InfoWindow(view, ll, yOffset);
            mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE_INFO_WINDOW, 300);
        }
    }

    public void hindPopUpInfoWindow() {
        // Does nothing until a window has been built; mInfoWindow is kept after hiding, and any
        // Throwable from the SDK is printed and swallowed.
        if (mBaiduMap != null && mInfoWindow != null) {
            try {
                mBaiduMap.hideInfoWindow();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public PeldenoMapLatLng screenCoorToLatlng(@NonNull Point point) {
        // Returns (0, 0) rather than null when there is no projection.
        Projection projection = mBaiduMap.getProjection();
        LatLng latLng = null;
        if (projection != null) {
            latLng = projection.fromScreenLocation(point);
        }
        return latLng != null ? new PeldenoMapLatLng(latLng.latitude, latLng.longitude)
                : new PeldenoMapLatLng(0, 0);
    }

    public Point latlngToScreenCoor(@NonNull PeldenoMapLatLng peldenoMapLatLng) {
        Point point = null;
        Projection projection = mBaiduMap.getProjection();
        if (projection != null) {
            LatLng latLng = new LatLng(peldenoMapLatLng.lat, peldenoMapLatLng.lng);
            point = projection.toScreenLocation(latLng);
        }
        // point 为 null 时返回 (0, 0)
        return point == null ? new Point(0, 0) : point;
    }


    void snapshotScope(Rect rect, BaiduMap.SnapshotReadyCallback callback) {
        mBaiduMap.snapshotScope(rect, callback);
    }

    /**
     * Sets mMaxAccuracy from the ground distance between the map center and the left edge of the
     * view at the center's row, divided by 2 to the power of the zoom band index. Example: zoom
     * 17.5 lies in (17, 18], index 3, so a distance of 400 gives 400 / 8 = 50.0.
     */
    void setMaxAccuracy() {
        PeldenoMapLatLng targetLatLng = getTarget();
        // Uses the left edge at the same height as the center, so the distance spans half the
        // view's width when the center is in the middle.
        PeldenoMapLatLng screenLatLng = screenCoorToLatlng(new Point(0, getTargetScreen().y));
        double distance = PeldenoMapUtils.getDistance(screenLatLng, targetLatLng);
        // A negative distance leaves mMaxAccuracy unchanged.
        if (distance < 0) {
            return;
        }

        float currentZoom = getZoom();
        // Zoom 3 has no lower neighbour in the band test, so it is handled in the else branch with
        // the last index, 18.
        if (currentZoom != SCALE_LEVEL[SCALE_LEVEL.length - 1]) {
            for (int i = 1; i < SCALE_LEVEL.length; i++) {
                // Bands are upper-inclusive, so zoom 21 gives index 0 and 20.5 gives index 0; a
                // zoom above 21 or below 3 matches nothing and leaves mMaxAccuracy as it was.
                if (currentZoom <= SCALE_LEVEL[i - 1] && currentZoom > SCALE_LEVEL[i]) {
                    mMaxAccuracy = getAccuracy(distance, i - 1);
                    break;
                }
            }
        } else {
            mMaxAccuracy = getAccuracy(distance, SCALE_LEVEL.length - 1);
        }
    }

    private float getAccuracy(double distance, int i) {
        // Rounds to one decimal using Locale.US symbols, so the separator is always a dot and
        // Float.parseFloat can read the result.
        String maxAccuracyTemp = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(distance / Math.pow(2, i));
        float maxAccuracy = Float.parseFloat(maxAccuracyTemp);
        // Values above 5 are reduced by 5, for example 12.34 becomes 12.3 and then 7.3; 4.0 stays
        // 4.0.
        maxAccuracy = maxAccuracy > 5 ? (maxAccuracy - 5) : maxAccuracy;
        return maxAccuracy;
    }

    float getMaxAccuracy() {
        return mMaxAccuracy;
    }

    /**
     * Returns the added circle so the caller can update or remove it; null if no point, no map or
     * no options.
     */
    Circle addCarLocOverlay(PeldenoMapLatLng mapLatLng, int accuracy) {
        if (mapLatLng != null) {
            CircleOptions options = PeldenoMapUtils.buildCircleOptions(mapLatLng, accuracy);
            if (mBaiduMap != null && options != null) {
                return (Circle) mBaiduMap.addOverlay(options);
            }
        }
        return null;
    }

    public void addView(View view, double latitude, double longitude, int yOffset) {
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        // In mapMode the view is anchored to the coordinate and moves with the map, shifted by
        // yOffset.
        MapViewLayoutParams params = builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode)
                .position(new LatLng(latitude, longitude))
                .yOffset(yOffset)
                .build();
        if (mMapView != null) {
            mMapView.addView(view, params);
        }

        if (mTextureMapView != null) {
            mTextureMapView.addView(view, params);
        }
    }

    public void removeView(View view) {
        if (mMapView != null) {
            mMapView.removeView(view);
        }

        if (mTextureMapView != null) {
            mTextureMapView.removeView(view);
        }
    }

    /**
     * 显示左下角水印
     */
    void setLogoPostionleftBottom() {
        if (mMapView != null) {
            mMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        }

        if (mTextureMapView != null) {
            mTextureMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
        }
    }

    /**
     * 显示右下角水印
     */
    void setLogoPostionRightBottom() {
        if (mMapView != null) {
            mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        }

        if (mTextureMapView != null) {
            mTextureMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        }
    }


    public void onDestroy() {
        // Only forgets the mappings; Markers already on the map are not removed here.
        if (mMapMarkerMap != null) {
            mMapMarkerMap.clear();
        }
        if (mHandler != null) {
            // Dropping pending messages stops queued info windows, animations and callbacks, and
            // nulling the handler disables frameMap and showPopUpInfoWindow afterwards.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
