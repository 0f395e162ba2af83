/*
 * Shows and hides info-window pop-ups over map markers through PeldenoMapManager, picking a layout
 * by the marker's type string. Drive-action markers get a plain title pop-up, which exists only
 * when the controller is built with isDriveActionPop true. Track, start/end and location points
 * share one navigation pop-up. Its street and district texts are filled asynchronously by
 * reverse-geocoding the marker position with AddressLoader. The last such point marker is kept in
 * mSelcectMarker, and the pop-up's navigation button combines it with the last saved device
 * position to start Baidu navigation or a route plan, depending on the marker type. The optional
 * MapPopViewCallback is told to reset a marker's state once its pop-up content has been set.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.chat.MapLocationActivity;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

public final class MapPopViewController {
    private Activity mActivity = null;
    private PeldenoMapManager mMapManager = null;

    /**
     * Navigation pop-up inflated once in initView and reused for every point marker; each address
     * load rewrites its two text views.
     */
    private View mTrackPopViewNav = null;

    private TextView mDriveActionTv;
    private TextView mAddressTv;
    private ImageButton mNavMapBtn;
    /**
     * Inflated only when the controller is built with isDriveActionPop true; otherwise this view
     * and mDriveActionTv stay null.
     */
    private View mDriveActionPopView = null;
    private boolean mIsDriveActionPop = false;
    private ImageButton mTrackNavMapBtn;
    private TextView mTrackStrectTv;
    private TextView mTrackDistrictAddressTv;

    /**
     * Point marker whose navigation pop-up was shown last; set in setPopView, read by the
     * navigation button, and not cleared when the window hides.
     */
    private PeldenoMapMarker mSelcectMarker;
    private MapPopViewCallback mMapPopViewCallback;

    /**
     * Set through setIsMerge; it only changes which statistics event the navigation button reports
     * on the track detail screen.
     */
    private boolean mIsMergeTrack = false;
    private AddressLoader mAddressLoader;

    /**
     * Views are inflated here, so the activity must be usable before any other method is called.
     */
    public MapPopViewController(Activity activity, PeldenoMapManager peldenoMap,
                                boolean isDriveActionPop, MapPopViewCallback callback) {
        this.mActivity = activity;
        this.mMapManager = peldenoMap;
        mIsDriveActionPop = isDriveActionPop;
        mMapPopViewCallback = callback;
        mAddressLoader = AddressLoader.getInstance();

        initView();
    }

    private void initView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();

        if (mIsDriveActionPop) {
            mDriveActionPopView = inflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = (TextView) mDriveActionPopView.findViewById(R.id.pop_up_info_tv);
        }

        mTrackPopViewNav = inflater.inflate(R.layout.track_deteil_native_pop_view, null);
        mTrackNavMapBtn = (ImageButton) mTrackPopViewNav.findViewById(R.id.target_navigation_btn);
        mTrackStrectTv = (TextView) mTrackPopViewNav.findViewById(R.id.street_address_tv);
        mTrackDistrictAddressTv = (TextView) mTrackPopViewNav.findViewById(R.id.district_address_tv);

        mTrackNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event depends on the hosting screen; other activities report
                // none.
                if(mActivity instanceof MapLocationActivity){ // 位置页面
                    PeldenoStatsCommonAgent.onEvent(mActivity,"010201");
                } else if(mActivity instanceof TrackDetailActivity) { // 行程页面
                    if (mIsMergeTrack) { // 合并行程
                        PeldenoStatsCommonAgent.onEvent(mActivity, "1130008003");
                    } else {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "01031101");
                    }
                }
                // Clicks do nothing until setPopView has shown a point marker.
                if (mSelcectMarker != null) {
                    PeldenoMapLatLng myLatLng = SharedPreferencesUtils.getLastLoc(mActivity);
                    // A coordinate below 1.0 on either axis counts as no fix, e.g. a stored 0,0;
                    // the user sees a "location failed" toast and the pop-up stays open.
                    if (myLatLng == null || myLatLng.lat < 1.0 || myLatLng.lng < 1.0) {
                        ToastUtils.showFailure(mActivity, "定位失败，请稍后再试");
                        return;
                    }
                    // Track and start/end points start Baidu navigation from the stored position,
                    // while a location point goes to the route planner with only the destination;
                    // any other type does nothing here but still hides the window.
                    switch (mSelcectMarker.getType()) {
                        case "track_Point":
                        case "start_EndPoint":
                            PeldenoMapNavigation.startBaiduNavi(mActivity, myLatLng, mSelcectMarker.getLatLng());
                            break;
                        case "location_Point":
                            ActivityNavCar.getInstance().startRoutePlan(mActivity, mSelcectMarker.getLatLng(), null);
                            break;
                    }

                    // This also clears the selected marker's shown flag.
                    hideInfoWindow();
                }
            }
        });
    }

    public void setNavBtnBg(int resId) {
        mTrackNavMapBtn.setBackgroundResource(resId);
    }

    /**
     * A null marker is ignored. With isShow false the current window is hidden whatever the type.
     * In every other case the marker's shown flag ends equal to isShow, even for an unknown type
     * that shows nothing.
     */
    public void setPopView(PeldenoMapMarker marker, boolean isShow, int yOffset) {
        if (marker != null) {
            if (isShow) {
                switch (marker.getType()) {
                    // The callback is notified at once because this pop-up has no address to wait
                    // for.
                    case "drive_Action":
                        mDriveActionTv.setText(marker.getTitle());
                        mMapManager.showInfoWindow(mDriveActionPopView, marker.getLatLng(), yOffset);
                        if (mMapPopViewCallback != null) {
                            mMapPopViewCallback.resetMarkerState(marker);
                        }
                        break;
                    case "track_Point":
                    case "start_EndPoint":
                    case "location_Point":
                        // The marker is stored before the lookup so the button targets it; the
                        // pop-up appears immediately, still showing the previous texts until a
                        // loadAddress callback overwrites them.
                        mSelcectMarker = marker;
                        mMapManager.showInfoWindow(mTrackPopViewNav, marker.getLatLng(), yOffset);
                        loadAddress(marker);
                        break;
                }
            } else {
                mMapManager.hideInfoWindow();
            }
            marker.setHasInfoWindowShowed(isShow);
        }
    }

    /**
     * Hides whichever window is open, but only the last point marker gets its flag reset;
     * drive-action markers keep theirs.
     */
    public void hideInfoWindow() {
        mMapManager.hideInfoWindow();
        if (mSelcectMarker != null) {
            mSelcectMarker.setHasInfoWindowShowed(false);
        }
    }

    /**
     * Coordinates are sent as BD09 lat/lng; failure and cancellation both show "unknown" texts,
     * and success builds a PoiResultEntity from the stored geocoding record.
     */
    private void loadAddress(final PeldenoMapMarker marker) {
        mAddressLoader.loadAddress(marker.getLatLng().lat, marker.getLatLng().lng,
                CoordinateType.BD09_LL, new AddressLoadingListener() {
            @Override
            public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

            }

            @Override
            public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                setTrackPopUpInfoWindow(marker, null);
            }

            @Override
            public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                // The address argument is not used; the full record is read from the database
                // under the cache key built from lat, lng and coordinate type, so street and
                // district can be split.
                String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);

                GeoCodingAddressDO geo = DbHelperGeocodingAddress.getAddress(key);

                PoiResultEntity resultEntity = new PoiResultEntity();
                // Street line joins street name and number; district line joins city and district.
                resultEntity.setAddressStreetNumber(geo.addressStreet + geo.addressStreetNumber);
                resultEntity.setAddressDistrict(geo.addressCity + geo.addressDistrict);

                setTrackPopUpInfoWindow(marker, resultEntity);
            }

            @Override
            public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {
                setTrackPopUpInfoWindow(marker, null);
            }
        });

    }

    private void setPopUpInfoWindow(PeldenoMapMarker marker, CharSequence address) {
        if (MyTextUtils.isNotEmpty(address)) {
            mAddressTv.setText(address);
        } else {
            mAddressTv.setText("未知");
        }

        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /**
     * A null result sets both lines to "未知" (unknown). An empty street-and-number falls back to
     * the district text, so the district then appears on both lines. The callback runs after the
     * texts change.
     */
    private void setTrackPopUpInfoWindow(PeldenoMapMarker marker, PoiResultEntity result) {
        if (result != null) {
            if(MyTextUtils.isEmpty(result.getAddressStreetNumber())){
                mTrackStrectTv.setText(result.getAddressDistrict());
            }else {
                mTrackStrectTv.setText(result.getAddressStreetNumber());
            }
            mTrackDistrictAddressTv.setText(result.getAddressDistrict());
        } else {
            mTrackStrectTv.setText("未知");
            mTrackDistrictAddressTv.setText("未知");
        }

        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /**
     * Invoked after a pop-up's content is set so the host can refresh that marker's appearance.
     */
    public interface MapPopViewCallback {
        void resetMarkerState(PeldenoMapMarker marker);
    }

    public void setIsMerge(boolean isMerge){
        mIsMergeTrack = isMerge;
    }

}
