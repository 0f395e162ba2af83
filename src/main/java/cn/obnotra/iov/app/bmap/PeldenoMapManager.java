/*
 * Builds a PeldenoBaseMap and a PeldenoMapLocation around the BaiduMap taken from a map or
 * texture-map fragment, then forwards map, marker, overlay, framing and location calls to them.
 * The static create overloads find the fragment by id and pick the constructor. PeldenoMapLocation
 * receives the same BaiduMap and the PeldenoBaseMap instance, so the two share one map. Base-map
 * calls are guarded on mBaseMap, location calls on mMapLocation and the raw listener setters on
 * mBaiduMap. The host drives the lifecycle: onResume starts locating with retries, onStop stops
 * it, and onDestroy tears down only the base map.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.location.PeldenoMapLocation;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapFragment;
import com.baidu.mapapi.map.TextureMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one Baidu map for a screen and forwards calls to PeldenoBaseMap and PeldenoMapLocation.
 * Exactly one of mMapView and mTextureMapView is set, depending on which constructor ran. After
 * onDestroy, mBaseMap is null and most calls do nothing.
 */
public class PeldenoMapManager {
    private PeldenoBaseMap mBaseMap = null;
    private PeldenoMapLocation mMapLocation = null;
    private MapView mMapView = null;
    private TextureMapView mTextureMapView = null;
    private BaiduMap mBaiduMap = null;
    /**
     * Bound to the main looper, so the onResume retry runs on the UI thread whichever thread calls
     * onResume.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PeldenoMapManager(@NonNull Context context, @NonNull MapFragment mapFragment, boolean animToLocation) {
        mMapView = mapFragment.getMapView();
        mBaiduMap = mMapView.getMap();
        mBaseMap = new PeldenoBaseMap(context, mMapView, null, mBaiduMap);
        // PeldenoBaseMap must be built first because PeldenoMapLocation takes it as an argument.
        mMapLocation = new PeldenoMapLocation(context, mBaiduMap, mBaseMap, animToLocation);
    }

    /**
     * TextureMapFragment variant: mMapView stays null and is passed to PeldenoBaseMap as null.
     */
    public PeldenoMapManager(@NonNull Context context, @NonNull TextureMapFragment mapFragment, boolean animToLocation) {
        mTextureMapView = mapFragment.getMapView();
        mBaiduMap = mTextureMapView.getMap();
        mBaseMap = new PeldenoBaseMap(context, null, mTextureMapView, mBaiduMap);
        mMapLocation = new PeldenoMapLocation(context, mBaiduMap, mBaseMap, animToLocation);
    }

    /**
     * Which constructor runs depends on PeldenoMapFragment's declared type. If no fragment has
     * this id, findFragmentById returns null and the constructor throws NullPointerException on
     * getMapView.
     */
    public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager manager
            , @NonNull int fragmentId, boolean animToLocation) {
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) manager.findFragmentById(fragmentId);
        return new PeldenoMapManager(context, mapFragment, animToLocation);
    }

    public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager manager
            , @NonNull int fragmentId) {
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) manager.findFragmentById(fragmentId);
        return new PeldenoMapManager(context, mapFragment, true);
    }

    public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager manager
            , boolean animToLocation) {
        // Looks up the fixed layout id R.id.mapFragment rather than a caller-supplied id.
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) manager.findFragmentById(R.id.mapFragment);
        return new PeldenoMapManager(context, mapFragment, animToLocation);
    }

    public static PeldenoMapManager create(@NonNull Context context, @NonNull FragmentManager manager) {
        PeldenoMapFragment mapFragment = (PeldenoMapFragment) manager.findFragmentById(R.id.mapFragment);
        return new PeldenoMapManager(context, mapFragment, true);
    }

    public static PeldenoMapManager create(@NonNull Context context, @NonNull MapFragment mapFragment) {
        return new PeldenoMapManager(context, mapFragment, true);
    }

    public static PeldenoMapManager create(Context context, Fragment fragment, int fragmentId, boolean animToLocation) {
        // Searches the child fragments of the given fragment and uses the MapView constructor.
        MapFragment mapFragment = (MapFragment) MyFragmentUtils.findChildFragmentById(fragment, fragmentId);
        return new PeldenoMapManager(context, mapFragment, animToLocation);
    }

    public static PeldenoMapManager create(Context context, Fragment fragment, int fragmentId) {
        // Despite matching the previous overload apart from the boolean, this one casts to
        // TextureMapFragment and passes animToLocation false. A plain MapFragment at this id fails
        // the cast.
        TextureMapFragment mapFragment = (TextureMapFragment) MyFragmentUtils.findChildFragmentById(fragment, fragmentId);
        return new PeldenoMapManager(context, mapFragment, false);
    }

    public MapView getMapView() {
        return mMapView;
    }

    public TextureMapView getTextureMapView() {
        return mTextureMapView;
    }

    public void setTrafficEnabled(boolean enabled) {
        if (mBaseMap != null) {
            mBaseMap.setTrafficEnabled(enabled);
        }
    }

    public void zoomTo(float zoom) {
        if (mBaseMap != null) {
            mBaseMap.zoomTo(zoom);
        }
    }

    public void zoomAndCenterTo(float zoom, PeldenoMapLatLng kLatLng) {
        if (mBaseMap != null){
            mBaseMap.zoomAndCenterTo(zoom, kLatLng);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (mBaseMap != null) {
            mBaseMap.setRotateGesturesEnabled(enabled);
        }
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        if (mBaseMap != null) {
            mBaseMap.setOverlookingGesturesEnabled(enabled);
        }
    }

    public void showZoomControls(boolean show) {
        if (mBaseMap != null) {
            mBaseMap.showZoomControls(show);
        }
    }

    public void showScaleControl(boolean show) {
        if (mBaseMap != null) {
            mBaseMap.showScaleControl(show);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Also requires a map view, unlike the other forwarding methods.
        if (mBaseMap != null && (mMapView != null || mTextureMapView != null)) {
            mBaseMap.setMyLocationEnabled(enabled);
        }
    }

    public void setCenter(PeldenoMapLatLng latLng) {
        if (mBaseMap != null && latLng != null) {
            mBaseMap.setCenter(latLng);
        }
    }

    public PeldenoMapLatLng getTarget() {
        return mBaseMap != null ? mBaseMap.getTarget() : null;
    }

    public Point getTargetScreen() {
        return mBaseMap != null ? mBaseMap.getTargetScreen() : null;
    }

    public void setTargetScreen(@NonNull Point point) {
        if (mBaseMap != null) {
            mBaseMap.setTargetScreen(point);
        }
    }

    public float getZoom() {
        // Falls back to zoom 3 once the base map has been destroyed.
        return mBaseMap != null ? mBaseMap.getZoom() : 3;
    }

    public void drawLine(@NonNull PeldenoMapLineOptions options) {
        if (mBaseMap != null) {
            mBaseMap.drawLine(options);
        }
    }

    public void clearLine() {
        if (mBaseMap != null) {
            mBaseMap.clearLine();
        }
    }

    public void addOverlayItem(@NonNull PeldenoMapMarker... makers) {
        if (mBaseMap != null) {
            mBaseMap.addOverlayItem(makers);
        }
    }

    /**
     * Iterates a shallow copy, so changes to the caller's list during the loop do not affect it.
     * Each marker goes through the varargs overload one at a time, and a null list is ignored.
     */
    public void addOverlayItem(List<PeldenoMapMarker> makers) {
        if (makers != null) {
            List<PeldenoMapMarker> newMaker = new ArrayList<>();
            newMaker.addAll(makers);
            for (PeldenoMapMarker marker : newMaker)
                addOverlayItem(marker);
        }
    }

    public void updateOverlayItem(@NonNull PeldenoMapMarker... makers) {
        if (mBaseMap != null) {
            mBaseMap.updateOverlayItem(makers);
        }
    }

    public void updateIconForOverlay(@NonNull PeldenoMapMarker maker) {
        if (mBaseMap != null) {
            mBaseMap.updateIconForOverlay(maker);
        }
    }

    public void clearMapMarkers() {
        if (mBaseMap != null) {
            mBaseMap.clearPeldenoMapMarkers();
        }
    }

    public void clearMapMarkers(@NonNull String markerType) {
        if (mBaseMap != null) {
            mBaseMap.clearPeldenoMapMarkers(markerType);
        }
    }

    public void clearMapMarker(@NonNull PeldenoMapMarker marker) {
        if (mBaseMap != null) {
            mBaseMap.clearPeldenoMapMarker(marker);
        }
    }

    public void frameMap(@NonNull MapRange mapRange) {
        if (mBaseMap != null) {
            mBaseMap.frameMap(mapRange);
        }
    }

    public void frameMapBySize(Context context, @NonNull MapRange mapRange) {
        if (mBaseMap != null) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // W and H are the screen size minus 60dp of width and 200dp of height, converted by
            // ViewUtils.dip2px. The range is fitted into that reduced area. For example, on a
            // 1080-pixel-wide screen where 60dp is 180 px, W is 900.
            int W = dm.widthPixels - ViewUtils.dip2px(context, 60f);
            int H = dm.heightPixels - ViewUtils.dip2px(context, 200);
            mBaseMap.frameMap(mapRange, W, H);
        }
    }

    /**
     * Same margins as frameMapBySize; time and callBack are passed through to PeldenoBaseMap
     * unchanged.
     */
    public void frameMapByCallBack(Context context, @NonNull MapRange mapRange, int time,
            PeldenoBaseMap.FrameCallBack callBack) {
        if (mBaseMap != null) {
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int W = dm.widthPixels - ViewUtils.dip2px(context, 60f);
            int H = dm.heightPixels - ViewUtils.dip2px(context, 200);
            // The argument order here is range, size, callback, then time, unlike this method's
            // own parameter order.
            mBaseMap.frameMapByCallBack(mapRange, W, H, callBack, time);
        }
    }

    public void showInfoWindow(@NonNull View view, @NonNull PeldenoMapLatLng latLng, int yOffset) {
        if (mBaseMap != null) {
            mBaseMap.showPopUpInfoWindow(view, latLng, yOffset);
        }
    }

    public void hideInfoWindow() {
        if (mBaseMap != null) {
            mBaseMap.hindPopUpInfoWindow();
        }
    }

    public void setOnMapViewTouchListener(@NonNull OnMapViewTouchListener listener) {
        if (mBaseMap != null) {
            mBaseMap.setOnMapViewTouchListener(listener);
        }
    }

    public void setOnMarkerClickListener(@NonNull OnMarkerClickListener listener) {
        if (mBaseMap != null) {
            mBaseMap.setOnMarkerClickListener(listener);
        }
    }

    public PeldenoMapLatLng screenCoorToLatlng(@NonNull Point point) {
        // After destroy this returns (0,0), which callers cannot tell apart from a real coordinate
        // at 0,0.
        return mBaseMap != null ? mBaseMap.screenCoorToLatlng(point) : new PeldenoMapLatLng(0, 0);
    }

    public Point screenCoorToLatlng(@NonNull PeldenoMapLatLng latLng) {
        // This overload goes from a LatLng to a screen point through latlngToScreenCoor, falling
        // back to Point(0,0).
        return mBaseMap != null ? mBaseMap.latlngToScreenCoor(latLng) : new Point(0, 0);
    }

    public void setMaxAccuracy() {
        if (mBaseMap != null) {
            mBaseMap.setMaxAccuracy();
        }
    }

    public float getMaxAccuracy() {
        return mBaseMap != null ? mBaseMap.getMaxAccuracy() : 0;
    }

    public void showAccuracy(float zoom) {
        if (mMapLocation != null) {
            mMapLocation.showAccuracy(zoom);
        }
    }

    public Circle addCarLocOverlay(PeldenoMapLatLng mapLatLng, int radius) {
        // Returns null after destroy, so callers must null-check the Circle.
        return mBaseMap != null ? mBaseMap.addCarLocOverlay(mapLatLng, radius) : null;
    }

    public void addView(View view, double lat, double lng, int yOffset) {
        if (mBaseMap != null) {
            mBaseMap.addView(view, lat, lng, yOffset);
        }
    }

    public void removeView(View view) {
        if (mBaseMap != null) {
            mBaseMap.removeView(view);
        }
    }

    public void setLogoPostionleftBottom() {
        if (mBaseMap != null) {
            mBaseMap.setLogoPostionleftBottom();
        }
    }

    public void setLogoPostionRightBottom() {
        if (mBaseMap != null) {
            mBaseMap.setLogoPostionRightBottom();
        }
    }

    public void startLocate() {
        if (mMapLocation != null) {
            mMapLocation.startLocate();
        }
    }

    public void stopLocate() {
        if (mMapLocation != null) {
            mMapLocation.stopLocate();
        }
    }

    public void addDeviceLocationListener(@NonNull OnDeviceLocationLoadedListener listener) {
        if (mMapLocation != null) {
            mMapLocation.addDeviceLocationCallback(listener);
        }
    }

    public PeldenoMapLatLng getCurrLocation() {
        return mMapLocation != null ? mMapLocation.getCurrDeviceLocation() : null;
    }

    public float getCurrLocationDirection() {
        return mMapLocation != null ? mMapLocation.getXDirection() : 0.0f;
    }

    public void captureMap(Rect rect, BaiduMap.SnapshotReadyCallback callback) {
        if (mBaseMap != null) {
            // The snapshot is limited to rect, and the result arrives asynchronously through
            // callback.
            mBaseMap.snapshotScope(rect, callback);
        }
    }

    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        // These setters go straight to BaiduMap, bypassing PeldenoBaseMap. mBaiduMap is never
        // cleared, so they still take effect after onDestroy.
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapStatusChangeListener(listener);
        }
    }

    public void setOnMapLoadedCallback(BaiduMap.OnMapLoadedCallback listener) {
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapLoadedCallback(listener);
        }
    }

    public void setOnMapTouchListener(BaiduMap.OnMapTouchListener listener) {
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapTouchListener(listener);
        }
    }

    public void setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
        if (mBaiduMap != null) {
            mBaiduMap.setOnMapClickListener(listener);
        }
    }

    public void onResume() {
        // Each call posts a new Runnable with its own counter. Reposting the same instance keeps
        // the counter between attempts.
        mHandler.post(new Runnable() {
            int tryCount = 3;

            @Override
            public void run() {
                try {
                    startLocate();
                } catch (Throwable e) {
                    // Post-decrement allows three retries after the first failure, four attempts
                    // in all, 500 ms apart. On the fourth failure 0 > 0 is false and the runnable
                    // stops silently.
                    if (tryCount-- > 0) {
                        mHandler.postDelayed(this, 500);
                    }
                }
            }
        });
    }

    public void onStop() {
        // Only stops location updates. onDestroy does not stop them, so onStop should run before
        // onDestroy.
        stopLocate();
    }

    public void onDestroy() {
        Log.i("location", "PeldenoMapManager#onDestroy()");
        if (mBaseMap != null) {
            mBaseMap.onDestroy();
            // Nulling makes every later base-map call a no-op and keeps a second onDestroy from
            // destroying twice. mMapLocation is kept, so location calls still forward.
            mBaseMap = null;
        }
    }
}
