/*
 * Shows a car's live position on a Baidu map, with its mileage, trip time and fuel figures in
 * overlay panels. onCreate must keep its order: the header is bound first, then the views are
 * injected, then the car id is read, because initView and initMap use all three.
 * MapCarDynamicController fetches the car data and reports back through two callbacks: one stores
 * the latest car location, the other fills the statistics and clears the loading header. A
 * connectivity receiver exists only between onResume and onPause. It restarts or stops the
 * controller's requests and switches the header between the loading, normal and disconnected
 * titles.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.drive.MapCarDynamicController;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyAnimatorUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

public class CarDynamicActivity extends BaseActivity implements MapCarDynamicController.CarDataCallBack {
    @InjectView(R.id.car_nav_btn)
    CheckBox mCarNavBtn;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_mile_layout)
    LinearLayout mTrackMileLayout;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_oil_layout)
    LinearLayout mTrackOilLayout;
    ProgressBar mHeaderTitleLoading;

    /**
     * True until the first car accuracy overlay has been set up, either by the first map status
     * change finishing or by the map loaded callback.
     */
    private boolean isMapFirstLoadFinish = true;

    private MapCarDynamicController mMapCarDynamicController;

    private PeldenoMapLatLng mCarGeoPoint;
    private String mCid;
    private ConnectionReceiver mConnectionReceiver;
    private PeldenoMapManager mMapManager;
    /**
     * Created during field initialisation on the UI thread, so its posted runnables run on the
     * main looper. Each runnable re-checks mMapManager, which onDestroy nulls.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_dynamic_act);
        bindHeaderView();
        ButterKnife.inject(this);
        mCid = IntentExtra.getCarId(getIntent());
        initView();
        initMap();
        setPageInfoStatic();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1230001"};
    }

    /**
     * Builds a 16dp indeterminate spinner and adds it to the header. It stays visible next to the
     * loading title until data arrives or the network is reported lost.
     */
    private void initView() {
        mHeaderTitleLoading = new ProgressBar(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dip2px(mActivity, 16), ViewUtils.dip2px(mActivity, 16), Gravity.CENTER_VERTICAL);
        mHeaderTitleLoading.setLayoutParams(params);
        mHeaderTitleLoading.setIndeterminate(true);
        mHeaderTitleLoading.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_loading_cicle));
        mHeaderView.addHeaderLayoutView(mHeaderTitleLoading);

        setLeftTitle();
        setHeaderTitle(getString(R.string.loading));
        setPageInfoTitle(getString(R.string.real_time_dynamic));
        ViewUtils.visible(mHeaderTitleLoading);
        setRightTitle(getString(R.string.location_sharing));
    }

    /**
     * A drag on the map turns off car centering in both the controller and the checkbox, so the
     * map stops snapping back to the car. The touch listener reads mMapCarDynamicController, which
     * is assigned further down. This works because touches only arrive after setup has finished.
     * The scale control appears during any status change and is hidden 1000 ms after a change
     * finishes.
     */
    void initMap() {
        mMapManager = PeldenoMapManager.create(this.getApplicationContext(), getFragmentManager(), false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeldenoStatsCommonAgent.onEvent(mActivity, "1230001003");
            }
        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mMapCarDynamicController.setCarCenter(false);
                        mCarNavBtn.setChecked(false);
                        break;
                }
            }
        });

        mMapCarDynamicController = new MapCarDynamicController(mActivity, mCid, "1", mMapManager, this);

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);

                    mMapManager.showAccuracy(mapStatus.zoom);
                    if (mMapCarDynamicController != null) {
                        mMapCarDynamicController.showCarAccuracy(mapStatus.zoom);
                    }
                }
            }

            @Override
            public void onMapStatusChangeFinish(final MapStatus mapStatus) {
                if (mMapManager != null) {
                    // Clearing the flag here means a later onMapLoaded skips its own delayed
                    // setup, so the overlay is set up only once in that order.
                    if (isMapFirstLoadFinish) {
                        setCarLocOverlay(mapStatus.zoom);
                        isMapFirstLoadFinish = false;
                    }
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }

                    }
                }, 1000);

            }
        });

        mMapManager.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Waits 300 ms before setting up the car accuracy overlay. If a status change
                // finishes first it clears the flag, but a runnable already posted by this
                // callback still runs.
                if (isMapFirstLoadFinish) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMapManager != null) {
                                //此方法必须在地图加载完成的时候设置
                                setCarLocOverlay(mMapManager.getZoom());
                            }
                        }
                    }, 300);
                }

            }
        });

    }

    /**
     * Sets the map manager to its maximum accuracy, then asks the controller to show car accuracy
     * for the given zoom and to apply it. The controller part is skipped if the controller is
     * null.
     */
    private void setCarLocOverlay(float zoom) {
        mMapManager.setMaxAccuracy();
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.showCarAccuracy(zoom);
            mMapCarDynamicController.setCarAccuracy();
        }
    }

    /**
     * Mileage and hundred-kilometre fuel arrive as strings and are parsed to double only when
     * non-empty. An empty value leaves the previous text in place. Duration is always written,
     * converted from seconds by TimeUtils.secToTime.
     */
    private void displayStatisticsInfo(GetCarDynamicStateTask.ResJO.Result dynamicResult) {
        if (MyTextUtils.isNotEmpty(dynamicResult.mile)) {
            double mile = Double.parseDouble(dynamicResult.mile);
            mTrackMileTv.setText(DataUtil.formatMile(mile, false));
        }
        mTrackTimeTv.setText(TimeUtils.secToTime(dynamicResult.duration));
        if (MyTextUtils.isNotEmpty(dynamicResult.hfuel)) {
            double hfuel = Double.parseDouble(dynamicResult.hfuel);
            mTrackOilTv.setText(DataUtil.formatHundredFuel(hfuel, false));
        }
    }

    @OnClick({R.id.track_mile_image})
    void toggleMile() {
        toggleAllCarState();
    }

    @OnClick({R.id.track_time_image})
    void toggleTime() {
        toggleAllCarState();
    }

    @OnClick({R.id.track_oil_image})
    void toggleOil() {
        toggleAllCarState();
    }

    /**
     * All three panel icons share this handler. Each click toggles the mileage layout, time text
     * and fuel layout together with a 500 ms horizontal animation.
     */
    private void toggleAllCarState() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1230001005");
        MyAnimatorUtils.showOrHideViewByXChange(mTrackMileLayout, 500);
        MyAnimatorUtils.showOrHideViewByXChange(mTrackTimeTv, 500);
        MyAnimatorUtils.showOrHideViewByXChange(mTrackOilLayout, 500);
    }

    @OnClick({R.id.car_nav_btn})
    void setCarNavBtnCheckbox() {
        mMapCarDynamicController.setCarCenter(mCarNavBtn.isChecked());
        if (mMapCarDynamicController.isSetCarCenter()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1230001001", "1");
            followCar();
        } else {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1230001001", "2");
        }
    }

    /**
     * Requires both coordinates above 1, so an unset or zero point such as (0, 0) gives the
     * "车辆定位失败" failure toast instead of moving the map.
     */
    private void followCar() {
        if (mCarGeoPoint != null && mCarGeoPoint.lng > 1 && mCarGeoPoint.lat > 1) {
            mMapManager.setCenter(mCarGeoPoint);
        } else {
            ToastUtils.showFailure(mActivity, "车辆定位失败");
        }
    }

    @OnClick({R.id.person_nav_btn})
    void setPersonCenter() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1230001002");
        mCarNavBtn.setChecked(false);
        mMapManager.setCenter(mMapManager.getCurrLocation());
        mMapCarDynamicController.setCarCenter(false);
    }

    @OnClick({R.id.header_right_title})
    void toShare() {
        StatisticsUtils.onEvent(mActivity, "dynamic_location_sharing");
        PeldenoStatsCommonAgent.onEvent(mActivity, "1230001004");
        TeamUtils.showTeamSharePlat(mActivity, mCid, false, false, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the "1002" timed event, which is ended in onStop rather than onPause.
        PeldenoStatsCommonAgent.onStartTimeEvent("1002");
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onResume();
        }
        setConnectionReceiver();//本页恢复后再侦听网络状态
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onPause();
        }
        if (mConnectionReceiver != null) {
            // Nulling after unregistering keeps the onResume/onPause pairing balanced, so a later
            // onPause never unregisters the same receiver twice.
            unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "1002");
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so onReceive normally runs right after
     * registration with the current network state. That call starts the controller's data requests
     * on each resume.
     */
    private void setConnectionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionReceiver = new ConnectionReceiver();
        registerReceiver(mConnectionReceiver, intentFilter);
    }

    /**
     * When the network is connected, the header shows the normal title if the controller has
     * already loaded data, and the loading spinner otherwise. In both cases the controller is
     * reset to CarState.NORMAL and its status requests are restarted. When there is no network,
     * location polling stops and the disconnected title is shown.
     */
    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppHelper appHelper = AppHelper.getInstance();
            if (appHelper.getNetworkManager().isNetworkConnected()) {
                if (mMapCarDynamicController.isLoadDataSuccess()) {
                    setHeaderTitle(getString(R.string.real_time_dynamic));
                    ViewUtils.gone(mHeaderTitleLoading);
                } else {
                    setHeaderTitle(getString(R.string.loading));
                    setPageInfoTitle(getString(R.string.real_time_dynamic));
                    ViewUtils.visible(mHeaderTitleLoading);
                }
                mMapCarDynamicController.setStateType(CarState.NORMAL);
                mMapCarDynamicController.startRequestStatusData();
            } else {
                mMapCarDynamicController.stopGetCarLocation();
                setHeaderTitle(getString(R.string.home_title_disconnected));
                setPageInfoTitle(getString(R.string.real_time_dynamic));
                ViewUtils.gone(mHeaderTitleLoading);
            }
        }
    }

    /**
     * Applies the same header state as the receiver's disconnected branch, but leaves the
     * controller's requests running.
     */
    public void setNoSignalView() {
        setHeaderTitle(getString(R.string.home_title_disconnected));
        setPageInfoTitle(getString(R.string.real_time_dynamic));
        ViewUtils.gone(mHeaderTitleLoading);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is destroyed and nulled first, then the map manager. Nulling mMapManager
        // makes any still-pending handler runnables do nothing.
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onDestroy();
            mMapCarDynamicController = null;
        }

        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    @Override
    public void getCarCurrLocation(PeldenoMapLatLng currLocation) {
        mCarGeoPoint = currLocation;
    }

    @Override
    public void GetCarDynamicData(GetCarDynamicStateTask.ResJO.Result resultData) {
        setHeaderTitle(getString(R.string.real_time_dynamic));
        ViewUtils.gone(mHeaderTitleLoading);
        displayStatisticsInfo(resultData);
    }
}
