/*
 * Shows gas stations near the device on a map for a residual-oil detection result. onCreate reads
 * the detection type from the intent, builds the map and a shared popup, then registers a location
 * listener, and the first valid fix triggers a server query that can hand off to a nearby POI
 * search. Both result paths are converted to PoiResultEntity lists and passed to searchPoiSucceed,
 * which turns them into markers whose z-index is their list position. Tapping a marker fills and
 * toggles the popup and records that index, which the popup's navigate button uses to route from
 * the last device fix to the station.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.PoiNearbyOption;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.task.GetGasStationTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况检测 - 剩余油量
 */
public class CarConditionResidualOilActivity extends BaseDetectActivity implements ISearch.OnPoiSearchListener {

    /**
     * Search radius in metres, used both for the server query and as the nearby POI search radius.
     */
    private static final int RANGE_DISTANCE = 2000; // 米
    /**
     * Page size for the POI search, and also the cap onPoiSearch applies when copying results;
     * server results are not capped.
     */
    private static final int PAGE_CAPACITY = 50;

    @InjectView(R.id.person_nav_btn)
    ImageButton mPersonNavBtn;
    @InjectView(R.id.car_checked_item_prompt_tv)
    TextView mPromptTv;
    private PeldenoMapManager mMapManager;

    private PeldenoSearch mPeldenoSearch;
    /**
     * Markers built by searchPoiSucceed; a marker's index in this list equals its z-index, which
     * the navigate button uses to find it again. Entries are appended on each call and never
     * cleared here.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();

    /**
     * Last valid device position from the location listener; null until the first valid fix, and
     * navigation refuses to start without it.
     */
    private PeldenoMapLatLng mLatLng;
    private TextView mPopTitle;
    private TextView mPopContent;
    private View mPopView = null;
    /**
     * Cleared on the first valid fix so only that fix triggers requestInfo; later fixes only
     * update mLatLng.
     */
    private boolean isFirstLocation = true;
    /**
     * Stays -1 until a popup is set up for a marker, then holds that marker's z-index.
     */
    private int mCurrentPoiIndex = -1;
    private ViewGroup mNavigationBtn;

    private String mDataTyoe;
    private String mCarId;
    private String mTitle;
    private String mDataDescription;

    private boolean mIsWarning; // 是否是异常数据 (deal_oil)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_checked_item_map_activity);
        bindHeaderView();
        ButterKnife.inject(this);

        // getIntentData must run before initView, which reads the type, title and description;
        // initMap must run before getDeviceLocation, because the listener is registered on
        // mMapManager.
        getIntentData();
        initMap();
        initView();

        PeldenoMapNavigation.iniMapEngine(mActivity);

        getDeviceLocation();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240012"};
    }

    /**
     * A blank type only shows a toast and carries on; a type other than web_beijing_oil with a
     * missing title or description toasts and returns early, leaving mIsWarning false. The
     * activity keeps running in both cases.
     */
    private void getIntentData() {
        Intent intent = getIntent();

        mDataTyoe = IntentExtra.getDetectionType(intent);
        mCarId = IntentExtra.getCarId(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mDataDescription = IntentExtra.getDetectionDes(intent);

        if (MyTextUtils.isBlank(mDataTyoe)) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
        } else if (!"web_beijing_oil".equals(mDataTyoe) && (mTitle == null || mDataDescription == null)) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
            return;
        }

        mIsWarning = "deal_oil".equals(mDataTyoe);
    }

    /**
     * For web_beijing_oil the prompt is hidden and no detect title is set; other types show the
     * description and a prompt picked by type, and a type other than deal_oil or notice_oil gets
     * an empty prompt.
     */
    private void initView() {

        setHeaderTitle(mTitle);
        setLeftTitle();

        ViewUtils.visible(mPersonNavBtn);

        if ("web_beijing_oil".equals(mDataTyoe)) {
            ViewUtils.gone(mPromptTv);
        } else {
            setDetectTitle(mDataDescription);

            ViewUtils.visible(mPersonNavBtn);
            ViewUtils.visible(mPromptTv);

            String promptStr = "";
            if ("deal_oil".equals(mDataTyoe)) {
                promptStr = getString(R.string.residual_oil_deal_summary_des);
            } else if ("notice_oil".equals(mDataTyoe)) {
                promptStr = getString(R.string.residual_oil_notice_summary_des);
            }

            mPromptTv.setText(promptStr);
        }

    }

    /**
     * 初始化百度地图
     */
    void initMap() {

        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        // While the map moves, the scale control is shown and accuracy is updated for the current
        // zoom; one second after movement stops it is hidden again. The null checks cover
        // callbacks that arrive after onDestroy has cleared mMapManager.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            // 地图移动中显示比例尺
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            //地图移动结束后做一些响应动作
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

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

        mPeldenoSearch = new PeldenoSearch();
        mPeldenoSearch.setOnPoiSearchListener(this);
        // Each tap toggles the popup for that marker, based on the marker's own shown flag.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                setPopView(marker, !marker.isHasInfoWindowShowed());
            }
        });

        // Inflated once and reused for every marker; setPopView only replaces its texts and the
        // index it points at.
        mPopView = getLayoutInflater().inflate(R.layout.car_checked_map_pop_view, null);

        mPopTitle = (TextView) mPopView.findViewById(R.id.map_pop_title);
        mPopContent = (TextView) mPopView.findViewById(R.id.map_pop_content);
        mNavigationBtn = (ViewGroup) mPopView.findViewById(R.id.map_pop_navigation_btn);
        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a map location and a device fix. The destination marker is looked up
                // by mCurrentPoiIndex, which setPopView sets before it shows the popup holding
                // this button.
                if (mMapManager.getCurrLocation() != null && mLatLng != null) {

                    PeldenoMapMarker marker = mMapManagerMarkers.get(mCurrentPoiIndex);

                    PeldenoMapNavigation.startBaiduNavi(mActivity,
                            new PeldenoMapLatLng(mLatLng.lat, mLatLng.lng),
                            new PeldenoMapLatLng(marker.getLatLng().lat, marker.getLatLng().lng));
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
                }
            }
        });

    }

    private void getDeviceLocation() {
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng latLng) {
                // A negative latitude or longitude counts as a failed fix: a toast is shown and
                // the value is discarded.
                if (latLng.lat < 0 || latLng.lng < 0) {
                    ToastUtils.showFailure(mActivity, "定位失败");
                    return;
                }

                mLatLng = latLng;

                if (isFirstLocation) {
                    isFirstLocation = false;
                    // requestInfo takes longitude before latitude.
                    requestInfo(latLng.lng, latLng.lat, RANGE_DISTANCE);
                }
            }
        });
    }

    /**
     * Posted with a 45-second delay when a nearby POI search starts; it shows a failure toast
     * unless onPoiSearch, a failed start or onDestroy removes it first.
     */
    private Runnable mRunnableDismiss = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showFailure(mActivity, "加油站检索失败");
        }
    };

    private Handler mHandle = new Handler();

    // 服务器取数据
    private void requestInfo(final double lng, final double lat, final int dis) {
        // The server either returns its own stations (dealResult), tells the client to fall back
        // to a POI search (onGoBaidu), fails, or reports no data; acceptResp makes responses be
        // dropped once the activity is destroyed.
        CarWebService.getInstance().getGasStationInformation(lng, lat, dis, new CarWebService.GasStationInfoCallBack() {
            @Override
            public void onSuccessCustomGasPoi(List<GetGasStationTask.ResJO.Result.CustomGasPoi> data) {
                dealResult(data);
            }

            @Override
            public void onGoBaidu() {
                requestBaiduInfo(lng, lat, dis);
            }

            @Override
            public void onFailure() {
                ToastUtils.showFailure(mActivity, getString(R.string.residual_oil_failure));
            }

            @Override
            public void onData() {
                ToastUtils.show(mActivity, getString(R.string.residual_oil_no_data_near));
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    // 百度取数据
    private void requestBaiduInfo(final double lng, final double lat, final int dis) {
        // PeldenoMapLatLng takes latitude first, while this method's parameters put longitude
        // first.
        PoiNearbyOption mPoiNearbyOption = new PoiNearbyOption();
        // 设置检索关键字
        mPoiNearbyOption.setKeyword("加油站");
        // 设置周边搜索中心点
        mPoiNearbyOption.setLocation(new PeldenoMapLatLng(lat, lng));
        // 设置查询分页大小
        mPoiNearbyOption.setPageCapacity(PAGE_CAPACITY);
        // 设置检索范围
        mPoiNearbyOption.setRadius(RANGE_DISTANCE);

        // 45 * 1000 = 45000 ms before the timeout toast fires if no search result arrives.
        mHandle.postDelayed(mRunnableDismiss, 45 * 1000);

        // If the request cannot be started, the failure is reported at once and the pending
        // timeout toast is cancelled so it does not show a second message.
        if (!mPeldenoSearch.requestNearbyPoi(mPoiNearbyOption)) {
            ToastUtils.showFailure(mActivity, getString(R.string.residual_oil_failure));

            mHandle.removeCallbacks(mRunnableDismiss);
        }

        isFirstLocation = false;
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        // Recentres on the map manager's current location, not on mLatLng.
        mMapManager.setCenter(mMapManager.getCurrLocation());
    }

    /**
     * Recentres on the marker and fills the popup with its title and its type, which holds the
     * address set in searchPoiSucceed. When showing, the popup is offset by minus 70 dp and the
     * marker list is passed to resetMarkerInfoWindowShowState before this marker's own flag is set
     * last.
     */
    private void setPopView(PeldenoMapMarker marker, boolean isShow) {
        if (marker == null) {
            return;
        }

        mMapManager.setCenter(marker.getLatLng());

        mPopView.invalidate();
        mPopTitle.setText(marker.getTitle());
        mPopContent.setText(marker.getType());
        // The z-index equals the marker's position in mMapManagerMarkers, as assigned in
        // searchPoiSucceed.
        mCurrentPoiIndex = marker.getZIndex();

        if (isShow) {
            mMapManager.showInfoWindow(mPopView, marker.getLatLng(), -ViewUtils.dip2px(mActivity, 70));
            PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker);
        } else {
            mMapManager.hideInfoWindow();
        }

        marker.setHasInfoWindowShowed(isShow);
    }

    @Override
    public void onPoiSearch(List<PoiResult> result) {
        ArrayList<PoiResultEntity> resultList = new ArrayList<>();

        if (result != null && result.size() > 0) {
            PoiResultEntity poi;
            for (PoiResult info : result) {
                if (info == null) {
                    continue;
                }
                poi = new PoiResultEntity();
                poi.setAddress(info.getAddress());
                poi.setCity(info.getCity());
                poi.setName(info.getName());
                poi.setLatitude(info.getLocation().lat);
                poi.setLongitude(info.getLocation().lng);
                resultList.add(poi);

                if (resultList.size() >= PAGE_CAPACITY) {
                    break;
                }
            }

            searchPoiSucceed(resultList);
        } else {
            ToastUtils.show(mActivity, "附近没有加油站");
        }

        mHandle.removeCallbacks(mRunnableDismiss);
    }

    /**
     * Unlike the POI path, the server list is not capped and every entry gets a fixed city. A
     * non-empty list holding only null entries reaches searchPoiSucceed empty, which then changes
     * nothing.
     */
    private void dealResult(List<GetGasStationTask.ResJO.Result.CustomGasPoi> result) {
        ArrayList<PoiResultEntity> resultList = new ArrayList<>();
        if (result != null && result.size() > 0) {
            PoiResultEntity poi;
            for (GetGasStationTask.ResJO.Result.CustomGasPoi info : result) {
                if (info == null) {
                    continue;
                }
                poi = new PoiResultEntity();
                poi.setAddress(info.address);
                poi.setCity("重庆");
                poi.setName(info.name);
                poi.setLatitude(info.lat);
                poi.setLongitude(info.lng);
                resultList.add(poi);
            }

            searchPoiSucceed(resultList);
        } else {
            ToastUtils.show(mActivity, "附近没有加油站");
        }
    }

    /**
     * Each entry becomes a gas-station marker with z-index i. Only the first ten points frame the
     * map: with 25 stations all 25 markers are drawn but the view is fitted to points 0 to 9.
     * Existing map markers are cleared before the whole list is added again.
     */
    private void searchPoiSucceed(ArrayList<PoiResultEntity> list) {
        if (list != null && list.size() > 0) {
            PeldenoMapMarker marker;
            PeldenoMapLatLng point;
            PoiResultEntity poi;
            ArrayList<PeldenoMapLatLng> latLngs = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                poi = list.get(i);
                marker = new PeldenoMapMarker();
                point = new PeldenoMapLatLng(poi.getLatitude(), poi.getLongitude());

                marker.setZIndex(i);
                marker.setTitle(poi.getName());
                marker.setType(poi.getAddress());
                marker.setMarkerSrcId(R.drawable.map_gas_station_icon);
                marker.setLatLng(point);

                mMapManagerMarkers.add(marker);
                if (i < 10) {
                    latLngs.add(point);
                }
            }

            mMapManager.clearMapMarkers();
            mMapManager.addOverlayItem(mMapManagerMarkers);
            mMapManager.frameMap(PeldenoMapUtils.getMapRange(latLngs));
        }
    }

    /**
     * Forwards the activity lifecycle to the map; the null check covers the manager already
     * released in onDestroy.
     */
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
        // Cancels the pending timeout toast, releases the search, and nulls mMapManager so late
        // map callbacks see null and skip their work.
        if (mHandle != null) {
            mHandle.removeCallbacks(mRunnableDismiss);
        }

        if (mPeldenoSearch != null) {
            mPeldenoSearch.destroy();
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        super.onDestroy();
    }
}
