/*
 * Lets the user pick a location by panning a map. Each time panning stops, the map centre is
 * reverse-geocoded into mCenterLocation and shown in the search card. The device fix is turned
 * into an address in myLocation, and the first fix also recentres the map. In navigation mode the
 * button starts Baidu navigation from myLocation to mCenterLocation and saves the target to search
 * history. In collect mode the button is hidden and the card is set up for favourites. A blocking
 * dialog waits for the first location shown, or times out after 45 seconds.
 */
package cn.obnotra.iov.app.navi.mapchooseloc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiInfo;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.NaviUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.PoiSearchView;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import java.util.List;

public class MapChooseLocActivity extends BaseActivity implements ISearch.OnReverseGeocodeListener {
    private static final int SEARCH_TYPE_SUGGEATION = 1;
    public static final int USE_TYPE_FOR_COLLECT = 1;
    public static final int USE_TYPE_FOR_NAVI = 2;
    private PeldenoMapManager mMapManager;
    private PeldenoSearch mPeldenoSearch;
    //中心点位置
    private PoiResultEntity mCenterLocation;
    //我的位置
    private PoiResultEntity myLocation;
    private int searchType = SEARCH_TYPE_SUGGEATION;
    @InjectView(R.id.poi_info)
    PoiSearchView mPoiSearchView;
    @InjectView(R.id.navi_layout)
    LinearLayout mNaviLayout;
    private Handler mHandle;
    private String mCid;
    private int mSetType;
    /**
     * Shared by newIntent and loadParams to carry the use type.
     */
    public final static String USE_TYPE_KEY = "map_use_type_key";

    // 1收藏；2导航
    private int mUseType;

    /**
     * Packs everything loadParams reads back, so both must change together.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo, int useType, int setType, String carId) {
        Intent intent = new Intent(context, MapChooseLocActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        intent.putExtra(USE_TYPE_KEY, useType);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setNaviSetAddrType(intent, setType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initListener needs the map manager from initMap and the views injected in
        // initView, and the dialog and handler from initData are used just below.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);
        // Stays up until showCenterLocation dismisses it; after 45000 ms runnableDismiss gives up.
        mBlockDialog.show();
        mHandle.postDelayed(runnableDismiss, 45000L);
    }

    @Override
    public String[] getStatsPageInfo() {
        // Any use type other than navigation reports the collect page id.
        return (mUseType == USE_TYPE_FOR_NAVI) ?
                new String[]{"1290004"} : new String[]{"1290009"};
    }

    private void loadParams() {
        Intent intent = getIntent();
        // A missing extra falls back to navigation mode.
        mUseType = intent.getIntExtra(USE_TYPE_KEY, USE_TYPE_FOR_NAVI);
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setContentView(R.layout.activity_navi_map_loc);
        bindHeaderView();
        // Must follow setContentView, since it finds mPoiSearchView and mNaviLayout in the content
        // view.
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.choose_map_location));
        setPageInfoStatic();
        setLeftTitle();
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        mPeldenoSearch = new PeldenoSearch();
        // Results arrive in onReverseGeoCodeResult.
        mPeldenoSearch.setOnReverseGeocodeListener(this);
    }

    @Override
    public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result leaves the previous centre in place.
        if (null == result) {
            return;
        }
        // Names the centre after the nearest POI in the result; with none, the geocoded address is
        // used as both name and address.
        PoiInfo poiInfo = getNearPoiName(result.getLatLng(), result.getPoiList());
        PoiResultEntity poi = new PoiResultEntity();

        // The POI type code and the navigation button's visibility both depend on the mode.
        if (mUseType == USE_TYPE_FOR_NAVI) {//导航用
            poi.setType(3);
            ViewUtils.visible(mNaviLayout);
        } else {//收藏用
            poi.setType(4);
            ViewUtils.gone(mNaviLayout);
        }
        poi.setLatitude(result.getLatLng().lat);
        poi.setLongitude(result.getLatLng().lng);
        poi.setCity(result.getCity());
        if (null != poiInfo) {
            poi.setName(poiInfo.getName());
            poi.setAddress(poiInfo.getAddress());
        } else {
            poi.setName(result.getAddress());
            poi.setAddress(result.getAddress());
        }
        // navigation() routes to whatever centre was resolved last.
        mCenterLocation = poi;
        showCenterLocation(mCenterLocation);
    }

    private void initListener() {
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // onDestroy nulls the manager, so late map callbacks must check it.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control 1000 ms after panning ends; the delayed task rechecks
                // the manager because the activity may be gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }

                    }
                }, 1000);
                if (null != mPeldenoSearch) {
                    // Geocodes the new centre; the answer comes back through
                    // onReverseGeoCodeResult.
                    mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(new
                            PeldenoMapLatLng(mapStatus.target.latitude, mapStatus.target.longitude)));
                }
            }

        });

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(final PeldenoMapLatLng location) {
                // The fix is in BD09_LL coordinates, and the address lookup uses the same type.
                AddressLoader.getInstance().loadAddress(location.lat, location.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                    @Override
                    public void onLoadingStarted(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }

                    @Override
                    public void onLoadingFailed(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware, CharSequence addressStr) {
                        // The same key finds the stored geocoding record; if none exists, the POI
                        // keeps no city.
                        String key = MemoryCacheUtil.generateKey(latitude, longitude, coordinateType);
                        GeoCodingAddressDO geoCodingAddressDO = DbHelperGeocodingAddress.getAddress(key);
                        PoiResultEntity poi = new PoiResultEntity();
                        if (mUseType == USE_TYPE_FOR_NAVI) {//导航用
                            poi.setType(3);
                            ViewUtils.visible(mNaviLayout);
                        } else {//收藏用
                            poi.setType(4);
                            ViewUtils.gone(mNaviLayout);
                        }
                        poi.setAddress("" + addressStr.toString());
                        // navigation() compares against this name to tell a loaded device location
                        // apart.
                        poi.setName(getString(R.string.my_position));
                        poi.setLongitude(longitude);
                        poi.setLatitude(latitude);
                        if (geoCodingAddressDO != null) {
                            poi.setCity(geoCodingAddressDO.addressCity);
                        }
                        // Only the first fix recentres the map and fills the card; later fixes
                        // just refresh myLocation.
                        if (myLocation == null) {
                            mMapManager.setCenter(new PeldenoMapLatLng(latitude,
                                    longitude));
                            showCenterLocation(poi);
                        }
                        myLocation = poi;
                    }


                    @Override
                    public void onLoadingCancelled(double latitude, double longitude, CoordinateType coordinateType, TextAware textAware) {

                    }


                });

            }
        });

        if (mUseType == USE_TYPE_FOR_NAVI) {
            // The card asks for a start point; this gives null until the first device address has
            // loaded.
            mPoiSearchView.setGetStartListener(new PoiSearchView.GetStartPointListener() {
                @Override
                public PeldenoMapLatLng getStart() {
                    if (myLocation == null) {
                        return null;
                    }
                    return new PeldenoMapLatLng(myLocation.getLatitude(),
                            myLocation.getLongitude());
                }
            });
        } else if (mUseType == USE_TYPE_FOR_COLLECT) {
            // In collect mode the card gets the car id, the set-address type and NOT_RECOMMEND
            // instead of a start point.
            mPoiSearchView.setFavoriteData(mCid, mSetType, NaviUtils.NOT_RECOMMEND);
        }

    }

    private void initData(Bundle savedInstanceState) {
        // loading dialog
        mBlockDialog = new BlockDialog(mActivity);
        // Not cancelable, so only showCenterLocation or the timeout can dismiss it.
        mBlockDialog.setCancelable(false);
        // Created in onCreate on the main thread, so the timeout runs on the main looper.
        mHandle = new Handler();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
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
        if (null != mHandle) {
            // Drops a pending timeout so it cannot touch the dialog after destroy.
            mHandle.removeCallbacks(runnableDismiss);
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Nulled so the map and delayed callbacks that check it do nothing.
            mMapManager = null;
        }
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }

        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }

        super.onDestroy();
    }

    private Runnable runnableDismiss = new Runnable() {

        @Override
        public void run() {
            // Still showing means no location reached showCenterLocation within 45 s; markers are
            // cleared and a no-result toast is shown.
            if (mBlockDialog.isShowing()) {
                searchType = SEARCH_TYPE_SUGGEATION;
                mBlockDialog.dismiss();
                clearOverlay();
                ToastUtils.show(mActivity, getString(R.string.no_search_recult));
            }
        }
    };

    private void showCenterLocation(PoiResultEntity poi) {

        // Whichever location is shown first, centre or device, ends the loading dialog.
        if (mBlockDialog.isShowing()) {
            mBlockDialog.dismiss();
        }
        if (poi != null) {
            mPoiSearchView.showDistance(false);
            mPoiSearchView.bindData(-1, poi, -1, false);
            ViewUtils.visible(mPoiSearchView);
        }
    }

    /**
     * 消除地图上已存在标记
     */
    private void clearOverlay() {
        mMapManager.clearMapMarkers();
    }

    /**
     * 返回列表中离目标点最近的点
     */
    private PoiInfo getNearPoiName(PeldenoMapLatLng destLocation, List<PoiInfo> poiInfoList) {
        PoiInfo poiInfo = null;
        // A null point or an empty list gives null, and the caller falls back to the address.
        if (null == destLocation || null == poiInfoList || poiInfoList.isEmpty()) {
            return null;
        }
        // Linear scan for the minimum distance; null entries are skipped and ties keep the earlier
        // POI, e.g. distances 120, 40, 40 pick the second.
        double lastDistance = Double.MAX_VALUE;
        for (PoiInfo info : poiInfoList) {
            if (null == info) {
                continue;
            }
            double distance = PeldenoMapUtils.getDistance(info.getLocation(), destLocation);
            if (distance < lastDistance) {
                lastDistance = distance;
                poiInfo = info;
            }
        }
        return poiInfo;
    }

    @OnClick(R.id.team_share_phone_location)
    void lookLocation() {
        // Before any fix the current location is null, so the button does nothing.
        if (mMapManager.getCurrLocation() != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    @OnClick(R.id.navi_layout)
    void navigation() {

        // Needs both locations; a latitude or longitude of 0 or less, such as an unset fix, fails
        // this check.
        if (myLocation != null && myLocation.getLatitude() > 0
                && myLocation.getLongitude() > 0 && mCenterLocation != null) {
            PeldenoMapLatLng endLatLng = new PeldenoMapLatLng(
                    mCenterLocation.getLatitude(),
                    mCenterLocation.getLongitude());

            PeldenoMapNavigation.startBaiduNavi(mActivity,
                    new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()),
                    endLatLng);

            // Saved with id -1 and the city code looked up from the centre's city name.
            NavSearchHistoryController.addNavSearchHistoryData(mActivity,
                    new NaviAddrInfo(
                            (long) -1, mCenterLocation.getName(),
                            mCenterLocation.getLatitude(),
                            mCenterLocation.getLongitude(),
                            mCenterLocation.getAddress(),
                            mCenterLocation.getCity(),
                            CityData.getInstance(mActivity)
                                    .getCityCode(mCenterLocation.getCity()),
                            2));
        } else if (myLocation != null && myLocation.getName().equals(getString(R.string.my_position))) {
            // Reached when the device location is loaded but its coordinates failed the check or
            // no centre has been resolved yet.
            ToastUtils.show(mActivity, "百度导航算路失败");
        } else {
            // Reached when no device location has loaded.
            ToastUtils.show(mActivity, "地点信息不全");
        }
    }
}
