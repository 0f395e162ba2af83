/*
 * Shows one saved or favourited address taken from the launching intent: the address becomes a
 * search-result entry in the info widget and a marker at the map centre. Device location fixes are
 * reverse-geocoded into a current-position entry, which feeds the distance shown in the widget and
 * serves as the start point for navigation and for the widget's own start-point requests. onCreate
 * fixes the order: intent values first, then views, map, listeners and the dialog, because each
 * later step reads what an earlier one set. A tap on the navigation area starts guidance and
 * records the target in search history.
 */
package cn.obnotra.iov.app.navi.addrdetail;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.drive.NavVoiceFragment;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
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

public class AddrDetailActivity extends BaseActivity implements OnSwitchFragmentListener {
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1290011"};
    }

    @InjectView(R.id.search_input)
    EditText mSearchEdt;
    @InjectView(R.id.search_btn)
    TextView mSearchBtn;
    @InjectView(R.id.recording_btn)
    View mVoiceBtn;
    @InjectView(R.id.search_back)
    TextView mSearchBack;
    @InjectView(R.id.search_progress)
    ProgressBar searchProgress;

    @InjectView(R.id.poi_info)
    PoiSearchView mPoiSearchView;

    private NavVoiceFragment mNavVoiceFragment;
    private PeldenoMapManager mMapManager;
    private int mSetType;
    private String mCid;
    private boolean mFavorite;
    private NaviAddrInfo mAddrInfo;
    /**
     * Target entry built from mAddrInfo in loadParams; stays null when the intent carries no
     * address, which blocks navigation and the distance update.
     */
    private PoiResultEntity mPoiInfo;
    private int mPoiType;
    /**
     * Latest reverse-geocoded device position; null until the first geocode completes, which the
     * re-centring step, the start-point getter and onNavi all check.
     */
    private PoiResultEntity myLocation;
    /**
     * Device position at the last distance recalculation, compared against each new fix to decide
     * whether to recompute.
     */
    private PeldenoMapLatLng mDistanceOrigin;

    /**
     * Packs every value that loadParams reads back under the same IntentExtra helpers, so the two
     * must change together; pageInfo alone goes in under a plain string key.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo,
                                   int poiType, int setType, String cid, NaviAddrInfo info,
                                   boolean favorite) {
        Intent intent = new Intent(context, AddrDetailActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        IntentExtra.setCarId(intent, cid);
        IntentExtra.setNaviSetAddrType(intent, setType);
        IntentExtra.setNaviAddrInfo(intent, info);
        IntentExtra.setNaviIsFavorite(intent, favorite);
        IntentExtra.setType(intent, poiType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadParams must run first: initView binds mPoiInfo and initMap reads mAddrInfo;
        // initListener then needs the map manager from initMap and the widget injected in
        // initView.
        loadParams();
        initView();
        initMap();
        initListener();
        initData(savedInstanceState);
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void loadParams() {
        final Intent intent = getIntent();
        mSetType = IntentExtra.getNaviSetAddrType(intent);
        mCid = IntentExtra.getCarId(intent);
        mAddrInfo = IntentExtra.getNaviAddrInfo(intent);
        mFavorite = IntentExtra.getNaviIsFavorite(intent);
        mPoiType = IntentExtra.getType(intent);
        // Without address info no target entry is built and the screen gets no marker or distance.
        // The entry type is 3 for a favourite and 4 otherwise; the saved address becomes the name
        // and the sub-address the address line.
        if (mAddrInfo != null) {
            mPoiInfo = new PoiResultEntity();
            if (mFavorite) {
                mPoiInfo.setType(3);
            } else {
                mPoiInfo.setType(4);
            }
            mPoiInfo.setName(mAddrInfo.address);

            mPoiInfo.setAddress(mAddrInfo.sub_address);
            mPoiInfo.setLatitude(mAddrInfo.lat);
            mPoiInfo.setLongitude(mAddrInfo.lng);
            mPoiInfo.setCity(mAddrInfo.cityName);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_navi_addr_detail);
        ButterKnife.inject(this);
        setPageInfoStatic();
        initSearchLayout();
        // Distance stays hidden until the first location fix produces one.
        mPoiSearchView.showDistance(false);
        // mPoiInfo is null here when the intent carried no address.
        mPoiSearchView.bindData(-1, mPoiInfo, -1, false);
        mPoiSearchView.setSetType(mSetType);
        mPoiSearchView.setCid(mCid);
    }

    @OnClick(R.id.search_input)
    void toInputDest() {
        ActivityNav.car().startNaviInputDest(mActivity, mCid, "", "", mPoiType, ((BaseActivity) mActivity).getPageInfo());
    }

    @OnClick(R.id.recording_btn)
    void toVoiceFragment() {
        switchToVoiceFragment();
    }

    @OnClick(R.id.search_back)
    void backUp() {
        finish();
    }

    private void initSearchLayout() {
        ViewUtils.visible(mSearchBack, mVoiceBtn);
        // Not focusable, so a tap on the field fires its click handler, which opens the
        // destination input page, instead of editing text here.
        mSearchEdt.setFocusable(false);
    }

    private void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapManager.setMyLocationEnabled(true);
        // The same favourite flag as in loadParams picks the marker icon, and the map is centred
        // on the target rather than on the device.
        if (mAddrInfo != null) {
            PeldenoMapMarker marker = new PeldenoMapMarker();
            if (mFavorite) {
                marker.setMarkerSrcId(R.drawable.navi_loc_with_favor_mark_icon);
            } else {
                marker.setMarkerSrcId(R.drawable.destination_icon_big);
            }
            marker.setLatLng(new PeldenoMapLatLng(mAddrInfo.lat, mAddrInfo.lng));
            mMapManager.setCenter(new PeldenoMapLatLng(mAddrInfo.lat, mAddrInfo.lng));
            mMapManager.addOverlayItem(marker);
        }
    }


    private void initListener() {

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The scale control appears while the map moves and is hidden again one second
                // after movement finishes.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers the delayed run landing after onDestroy has
                        // released the manager.
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);
            }
        });

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // Each fix is turned into an address text; the start, failure and cancel callbacks
                // do nothing, so a failed geocode leaves myLocation at its previous value.
                AddressLoader.getInstance().loadAddress(latLng.lat,
                        latLng.lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                            @Override
                            public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware addressTextAware) {
                            }

                            @Override
                            public void onLoadingFailed(double lat, double lng,
                                                        CoordinateType coordinateType,
                                                        TextAware addressTextAware,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(double lat, double lng,
                                                          CoordinateType coordinateType,
                                                          TextAware addressTextAware,
                                                          CharSequence text) {
                                // Reads the stored geocoding record under the same key the address
                                // cache uses; it only supplies the city and may be null.
                                final String memoryCacheKey = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
                                GeoCodingAddressDO addr = DbHelperGeocodingAddress.getAddress(memoryCacheKey);

                                if (mPoiInfo != null) {
                                    // 首次定位或位置变化超过300米时重新计算距离
                                    if (mDistanceOrigin == null || PeldenoMapUtils.getDistance(
                                            new PeldenoMapLatLng(lat, lng),
                                            mDistanceOrigin) > 300) {
                                        // Distance runs from this fix to the target. The check
                                        // compares against the fix of the last distance update.
                                        mDistanceOrigin = new PeldenoMapLatLng(lat, lng);
                                        // Example: a fix 200 m from mDistanceOrigin changes
                                        // nothing, while one 350 m away moves the origin there and
                                        // recomputes the distance to the target.
                                        mPoiInfo.setDistance(PeldenoMapUtils.getDistance(
                                                new PeldenoMapLatLng(lat, lng),
                                                new PeldenoMapLatLng(mPoiInfo.getLatitude(), mPoiInfo.getLongitude())));
                                        mPoiSearchView.showDistance(true);
                                        mPoiSearchView.updateDistance(mPoiInfo.getDistance());
                                    }
                                }
                                // Only while myLocation is still null, before the first completed
                                // geocode, is the map re-centred on the target; later fixes do not
                                // re-centre it here.
                                if (myLocation == null && mAddrInfo != null && mMapManager != null) {
                                    mMapManager.setCenter(new PeldenoMapLatLng(mAddrInfo.lat, mAddrInfo.lng));
                                }
                                // Rebuilt with type 1 on every completed geocode; the city is set
                                // only when a stored record was found.
                                myLocation = new PoiResultEntity();
                                myLocation.setType(1);
                                myLocation.setAddress("" + text.toString());
                                myLocation.setName(getString(R.string.my_position));
                                myLocation.setLongitude(lng);
                                myLocation.setLatitude(lat);
                                if (addr != null) {
                                    myLocation.setCity(addr.addressCity);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(double lat, double lng,
                                                           CoordinateType coordinateType,
                                                           TextAware addressTextAware) {
                            }
                        });
            }
        });

        mPoiSearchView.setGetStartListener(new PoiSearchView.GetStartPointListener() {
            @Override
            public PeldenoMapLatLng getStart() {
                // Returns null before the first geocoded fix, so the widget's start-point requests
                // can get no start.
                return myLocation != null ? new PeldenoMapLatLng(myLocation.getLatitude(), myLocation.getLongitude()) : null;
            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // mBlockDialog is inherited; it is made non-cancelable here and this class never shows it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
    }

    @OnClick(R.id.navi_layout)
    void onNavi() {
        // Navigation needs a geocoded start with both coordinates above zero and a target entry;
        // otherwise a short toast reports incomplete location info and nothing else happens.
        if (myLocation == null || myLocation.getLatitude() <= 0 || myLocation.getLongitude() <= 0 || mPoiInfo == null) {
            ToastUtils.show(mActivity, "地点信息不全");
            return;
        }

        PoiResultEntity selectItem = mPoiInfo;
        PeldenoMapLatLng end = new PeldenoMapLatLng(selectItem.getLatitude(), selectItem.getLongitude());
        // Guidance runs from the last geocoded fix, not a fresh location, to the target.
        PeldenoMapNavigation.startBaiduNavi(mActivity, new PeldenoMapLatLng(myLocation.getLatitude(),
                myLocation.getLongitude()), end);

        // The history record gets id -1 and type 2, with the city code looked up from the target's
        // city name.
        NavSearchHistoryController.addNavSearchHistoryData(mActivity, new NaviAddrInfo(-1L, selectItem.getName(),
                selectItem.getLatitude(), selectItem.getLongitude(),
                selectItem.getAddress(), selectItem.getCity(), CityData.getInstance(mActivity).getCityCode(selectItem.getCity()),
                2));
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
        // Releasing and nulling the manager is what the delayed scale-control task and the map
        // status callbacks check before using it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // Unregisters only when registered, so destroy also works when this screen never joined
        // the event bus.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void switchToNearFragment(String keyword) {

    }

    @Override
    public void switchToKPlayFragment() {

    }

    @Override
    public void switchToMapFragment() {

    }

    @Override
    public void switchToVoiceFragment() {
        // The voice fragment is created once and reused across calls.
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        // Skipped while the screen is finishing; on first use the fragment is added into the
        // content container, and later calls only show the existing one.
        if (!isFinishing()) {
            mNavVoiceFragment.setToInputLocPage(true).setJumpData(mCid, 1, -1);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (!mNavVoiceFragment.isAdded()) {
                transaction.add(R.id.fragemnt_content, mNavVoiceFragment);
            } else {
                transaction.show(mNavVoiceFragment);
            }
            transaction.commit();
        }
    }

    @Override
    public void showMapMask() {

    }

    @Override
    public void hideVoiceFragment() {
        if (mNavVoiceFragment == null) {
            mNavVoiceFragment = NavVoiceFragment.newInstance("");
        }

        if (!isFinishing()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(mNavVoiceFragment);
            transaction.commit();
        }
    }
}
