/*
 * Shows one target location on a map, with a popup holding the address and a button that starts
 * navigation from the device's position. `onCreate` reads the position type, coordinates and
 * address from the intent, then builds the map manager and popup. It places a marker at the given
 * coordinates, or, when those are unusable, at coordinates geocoded from the address while a
 * blocking dialog is shown. The device position arrives later through a listener, and navigation
 * is refused until it has been stored. Lifecycle callbacks are forwarded to the map manager, and
 * `onDestroy` releases the search and the map manager.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.util.location.CoordinateType;

public class AddressForMapActivity extends BaseActivity {


    @InjectView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;

    /**
     * Of these type codes, only `LOCATION_TYPE_CAR` is checked here; it decides whether the
     * car-centering button is visible.
     */
    public static final int LOCATION_TYPE_DEVICE = 16;
    public static final int LOCATION_TYPE_CAR = 17;
    public static final int LOCATION_TYPE_MERCHANT = 18;

    private PeldenoMapManager mMapManager;
    private int mLocationType;

    private PeldenoMapMarker mLocationOverlayItem;
    private boolean hasPopViewShowed;
    private boolean hasFramed;

    private View mPopView = null;
    private TextView mAddressTv;
    private ImageButton mNavMapBtn;
    /**
     * A value of -1 means "not known". Later checks treat anything not above 1 as missing, so a
     * latitude of 0.5 is also ignored.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;
    /**
     * Filled by the device-location listener. `launchNavigator` refuses to start while either
     * value is below 1.
     */
    private double deviceLat = -1;
    private double deviceLng = -1;
    private CoordinateType coordinateType;
    private String displayName = "";
    /**
     * Marker position for the target. It stays null until coordinates are known, and while it is
     * null `showPosition` draws no marker.
     */
    private PeldenoMapLatLng businessPoint;
    private PeldenoSearch mPeldenoSearch;
    String merchatAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        bindHeaderView();
        // Must follow `setContentView`, because the injector requires both buttons to exist in the
        // layout.
        ButterKnife.inject(mActivity);
        // Intent data is read before `initView`, which uses the type and the coordinates to choose
        // button visibility and how to locate the target.
        getIntentData();


        // Created before `initView`, because `initView` may register the geocode listener on it
        // and send a request.
        mPeldenoSearch = new PeldenoSearch();


        initView();
        // Runs after `initView`, since it writes into `mAddressTv` and adds the marker through
        // `mMapManager`, both created there.
        showPosition();
        PeldenoMapNavigation.iniMapEngine(mActivity);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        mLatitude = IntentExtra.getPositionLat(intent);
        mLongitude = IntentExtra.getPositionLng(intent);
        merchatAddress = IntentExtra.getAddress(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.address));
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity);

        mMapManager = PeldenoMapManager.create(this.getApplicationContext(), getFragmentManager(),
                R.id.mapFragment, false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker overlayItem) {
                // Toggles the popup: a marker whose window is already showing gets it hidden,
                // otherwise the window is shown.
                setPopView(overlayItem, !overlayItem.isHasInfoWindowShowed());
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

                // This null check and the one in the delayed runnable keep late map callbacks from
                // touching a manager that `onDestroy` has released.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // hide the scale control shortly after the map stops moving
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });


        if (mLocationType == LOCATION_TYPE_CAR) {
            ViewUtils.visible(mCarLocationBtn);
        } else {
            ViewUtils.gone(mCarLocationBtn);
        }


        // The device-location listener is registered before the target is resolved, so the device
        // position can arrive independently of it.
        setDeviceLocation();

        // The popup is inflated once and reused on every `showInfoWindow` call. It is inflated
        // with no parent because the map hosts it.
        mPopView = getLayoutInflater().inflate(R.layout.map_location_pop_view, null);
        mAddressTv = (TextView) mPopView.findViewById(R.id.map_location_pop_text);
        mNavMapBtn = (ImageButton) mPopView.findViewById(R.id.map_location_pop_go_btn);
        mNavMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchNavigator();
            }
        });


        // Coordinates are used only when both are above 1. For example, 39.9/116.4 passes, while
        // the default -1 or a 0 falls through to geocoding the address.
        if (mLatitude > 1 && mLongitude > 1) {
            businessPoint = new PeldenoMapLatLng(mLatitude, mLongitude);
            showPosition();
        } else if (MyTextUtils.isNotEmpty(merchatAddress)) {
            // no usable coordinates: resolve them from the address
            mPeldenoSearch.setOnGeocodeListener(new ISearch.OnGeocodeListener() {
                @Override
                public void onGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // The dialog is dismissed before checking the result, so it also closes when
                    // geocoding returns null.
                    if (mBlockDialog.isShowing()) {
                        mBlockDialog.dismiss();
                    }
                    // On a null result no marker is placed, and `mLatitude`/`mLongitude` keep
                    // their earlier values.
                    if (geoCodeResult != null) {
                        mLatitude = geoCodeResult.getLatLng().lat;
                        mLongitude = geoCodeResult.getLatLng().lng;
                        businessPoint = new PeldenoMapLatLng(mLatitude, mLongitude);
                        showPosition();
                    }
                }
            });

            GeoCodeOption option = new GeoCodeOption();
            option.setAddress(merchatAddress);
            // The dialog is shown only when the request was accepted, so a rejected request leaves
            // no dialog waiting for a callback.
            if (mPeldenoSearch.requestGeocode(option)) {
                mBlockDialog.show();
            }
        }
    }


    private void setDeviceLocation() {
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
            }
        });
    }


    private void showPosition() {
        if (MyTextUtils.isNotEmpty(merchatAddress)) {
            mAddressTv.setText(merchatAddress);
        }

        Drawable maker = null;
        // Every target uses the merchant marker drawable, whatever `mLocationType` is.
        maker = mResources.getDrawable(R.drawable.position_mask_merchant);

        if (businessPoint != null) {
            mLocationOverlayItem = new PeldenoMapMarker();

            mLocationOverlayItem.setLatLng(businessPoint);
            mLocationOverlayItem.setMarkerDrawable(maker);
            mMapManager.addOverlayItem(mLocationOverlayItem);
            mMapManager.setCenter(businessPoint);

            // Opens the popup over the new marker and records on the marker that it is showing, so
            // a first tap on the marker hides it.
            if (!hasPopViewShowed) {
                setPopView(mLocationOverlayItem, true);
            }
        }
    }


    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        // Re-centers on the target. `businessPoint` is null if no coordinates have been resolved
        // yet.
        mMapManager.setCenter(businessPoint);
    }

    @OnClick(R.id.map_device_location_btn)
    void onSetMapCenterForDevice() {
        // The manager's current location can be null before a fix arrives; in that case the user
        // gets a failure toast instead of a re-center.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }


    /**
     * Ignores a null marker. The flag stored on the marker is what the marker-click listener reads
     * to decide between showing and hiding.
     */
    private void setPopView(PeldenoMapMarker item, boolean isShow) {
        if (item != null) {
            if (isShow) {
                mMapManager.showInfoWindow(mPopView, item.getLatLng(),
                        ViewUtils.dip2px(mActivity, -34));
            } else {
                mMapManager.hideInfoWindow();
            }
            item.setHasInfoWindowShowed(isShow);
        }
    }


    /**
     * Starts navigation from the stored device position to the target in `mLatitude`/`mLongitude`.
     * It fails with a toast until the device listener has supplied both device values.
     */
    private void launchNavigator() {
        if (deviceLat < 1 || deviceLng < 1) {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
            return;
        }
        PeldenoMapNavigation.startBaiduNavi(this, new PeldenoMapLatLng(deviceLat, deviceLng),
                new PeldenoMapLatLng(mLatitude, mLongitude));
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }

        mLocationOverlayItem = null;
        // Setting the manager to null makes the pending scale-control runnable and the
        // status-change listener skip their work after destruction.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
