// Stand-in for the Baidu map SDK's BaiduMap: the map is a renderer that can't be had here, so this keeps what
// the code puts on it (overlays, info window, location data, status, listeners), gives it back when asked, and
// calls the load, status-change, touch and click callbacks as a map would, on the main looper.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapSurface mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private final UiSettings mUiSettings = new UiSettings();
    /** Tiananmen, Beijing, at city zoom: where a map opens before it is moved. */
    private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f, 0f, null);
    private boolean mLoaded;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    private InfoWindow mInfoWindow;

    private OnMapStatusChangeListener mStatusListener;
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapTouchListener mTouchListener;
    private OnMapClickListener mClickListener;
    private OnMarkerClickListener mMarkerClickListener;

    BaiduMap(MapSurface view) {
        mView = view;
    }

    /** The current status; its targetScreen is the middle of the map view unless one was set. */
    public MapStatus getMapStatus() {
        if (mStatus.targetScreen != null) {
            return mStatus;
        }
        return new MapStatus(mStatus.target, mStatus.zoom, mStatus.rotate, mStatus.overlook,
                new Point(mView.getWidth() / 2, mView.getHeight() / 2));
    }

    /** Moves the map at once; the status listener hears start, change and finish. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            moveTo(update.apply(mStatus, mView.getWidth(), mView.getHeight()));
        }
    }

    /** Moves the map on the next turn of the main looper, as an animation would end. */
    public void animateMapStatus(final MapStatusUpdate update) {
        if (update != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMapStatus(update);
                }
            });
        }
    }

    void moveTo(MapStatus status) {
        OnMapStatusChangeListener listener = mStatusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(getMapStatus());
        }
        mStatus = status;
        mView.requestLayout();
        if (listener != null) {
            listener.onMapStatusChange(getMapStatus());
            listener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    public Projection getProjection() {
        return new Projection(mStatus, mView.getWidth(), mView.getHeight());
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    /** The overlays on the map now, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(mOverlays);
    }

    /** Takes every overlay and the info window off the map. */
    public void clear() {
        for (Overlay overlay : new ArrayList<Overlay>(mOverlays)) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow != null && infoWindow.mView != null) {
            mView.addView(infoWindow.mView, new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(infoWindow.mPosition)
                    .yOffset(-infoWindow.mYOffset).build());
        }
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null && mInfoWindow.mView != null) {
            mView.removeView(mInfoWindow.mView);
        }
        mInfoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only the flag is kept here, and nothing reads it but isTrafficEnabled; the real map
        // draws a live traffic layer when it is on.
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is kept here; the real map draws a location marker from the data given to
        // setMyLocationData when it is on.
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mMyLocationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return mMyLocationConfiguration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /** Called once the map view has a size; at once (posted) when it has one already. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (mLoaded) {
            postLoaded();
        }
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** Draws the map view's area rect into a bitmap and hands it to the callback on the main looper. */
    public void snapshotScope(final Rect rect, final SnapshotReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Rect area = rect != null ? rect : new Rect(0, 0, mView.getWidth(), mView.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, area.width()), Math.max(1, area.height()),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-area.left, -area.top);
                // Unlike the real map, which hands back the rendered map imagery, this bitmap
                // holds only what the view itself draws, such as its background and child views
                // like an info window, since no map is rendered here.
                mView.draw(canvas);
                if (callback != null) {
                    callback.onSnapshotReady(bitmap);
                }
            }
        });
    }

    void onViewSized() {
        if (!mLoaded) {
            mLoaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadedCallback != null) {
                    mLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    void onTouch(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
    }

    /** A tap: the topmost marker whose icon covers the point gets the click, else the map does. */
    void onTap(int x, int y) {
        Projection projection = getProjection();
        Marker hit = null;
        for (Overlay overlay : mOverlays) {
            if (!(overlay instanceof Marker) || !overlay.mVisible) {
                continue;
            }
            Marker marker = (Marker) overlay;
            if (marker.mPosition == null || marker.mIcon == null || marker.mIcon.getBitmap() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.mPosition);
            int w = marker.mIcon.getBitmap().getWidth();
            int h = marker.mIcon.getBitmap().getHeight();
            int left = (int) (p.x - w * marker.mAnchorX);
            int top = (int) (p.y - h * marker.mAnchorY);
            if (x >= left && x < left + w && y >= top && y < top + h && (hit == null || marker.mZIndex >= hit.mZIndex)) {
                hit = marker;
            }
        }
        if (hit != null && mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(hit)) {
            return;
        }
        if (hit == null && mClickListener != null) {
            mClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
