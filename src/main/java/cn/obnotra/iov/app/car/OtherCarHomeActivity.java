/*
 * Shows another user's car: a detail panel filled from one detail request, and a map that, when
 * the car is bound with GPS on, polls the car's status about 8 s after each response to move its
 * marker, accuracy circle and address. onCreate binds the views, reads the car id, plate and group
 * from the Intent, sets up the map callbacks and starts the detail request; a successful detail
 * response decides whether polling runs. Polling is a single Runnable on mUiHandler that each
 * status response re-posts while mIsDataStopped is false; onPause stops it and onResume restarts
 * it. Tapping the car thumbnail or the map opener switches between detail mode (1) and map mode
 * (2), animating the detail scroll view shut or open and shifting the map's target screen point to
 * match.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.webapi.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class OtherCarHomeActivity extends BaseActivity {
    @InjectView(R.id.car_other_home_pic_v)
    CircularImage mCarOtherHomePicV;

    @InjectView(R.id.other_car_home_main_layout)
    FrameLayout mOtherCarHomeMainLayout;
    @InjectView(R.id.top_content)
    RelativeLayout mTopContent;
    @InjectView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @InjectView(R.id.car_home_user_nickname)
    TextView mCarHomeUserNickname;
    @InjectView(R.id.car_home_model)
    TextView mCarHomeModel;
    @InjectView(R.id.car_home_hfuel)
    TextView mCarHomeHfuel;
    @InjectView(R.id.car_home_default_img)
    ImageView mCarHomeDefaultImg;

    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;
    @InjectView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;
    @InjectView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;
    @InjectView(R.id.other_home_open_map)
    View mOtherHomeOpenMapV;
    @InjectView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;
    @InjectView(R.id.sliding_layout)
    LinearLayout mSlidingLayout;
    @InjectView(R.id.car_other_home_car_plate_tv)
    TextView mCarHomeCarPlateTv;
    @InjectView(R.id.car_other_home_header_img)
    CircularImage mCarOtherHomeHeaderImg;
    @InjectView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @InjectView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;

    String mCarId = "";
    String mCarPlate = "";
    String mGroupId = "";

    double mCarLat;
    double mCarLng;

    /**
     * Set once the map has been framed around both the car and the device; the device-location
     * listener and the status response each try it, and whichever first has both points does it.
     */
    boolean isFrameed;
    private PeldenoMapManager mMapManager;
    /**
     * Car position after conversion to the map's coordinate system; null until the first usable
     * status response.
     */
    PeldenoMapLatLng mCarGeoPoint;
    private PeldenoMapMarker mCarMarker;
    /**
     * Radius actually drawn: mResultAccuracy capped at the map manager's maximum.
     */
    private double mCarAccuracy;
    /**
     * Raw accuracy from the last usable status response.
     */
    private double mResultAccuracy;
    /**
     * Tracks whether the current zoom is at least 16; while false the circle is drawn with radius
     * 0.
     */
    private boolean mIsShowAccuracy = true;

    // 1: 详情模式, 2: 地图模式
    int mViewMode = 1;
    ViewTipModule mViewTipModule;

    CarBasicEntity mCarBasicInfo;

    /**
     * acc value of the previous status response; it starts empty, so the first response always
     * updates the marker.
     */
    private String mCarStatus = "";
    private Handler mUiHandler = new Handler();
    /**
     * Used as a postDelayed delay in milliseconds, so each poll runs 8 s after the previous
     * response rather than on a fixed clock.
     */
    private static final int GET_LOCATION_INTERVAL = 8000;
    volatile boolean mIsDataStopped;// 数据是否已停止
    /**
     * True only after a detail response shows the car bound with GPS on; onResume restarts polling
     * only in that case.
     */
    private boolean mIsPollingEnabled;
    private String mCarAvatarPath;

    /**
     * Each run issues one status request. Its response schedules the next run unless polling was
     * stopped, so only a null result ends the polling.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }

    };
    private Circle mCircleOverlay;
    private CarAppearanceImageLoader.LoadContext mLoadContext;


    /**
     * These three fields hold the scroll view height, the map container height and the map target
     * screen point, all captured by expandBottomPanel before it resizes anything and restored by
     * collapseBottomPanel.
     */
    int mDetailLayoutHeight;
    int mMapParentHeight;
    Point mTargetScreen;
    int mBottomPanelSwitchAnimDuration = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_other_car_home_act);

        bindHeaderView();
        // Injection must run after setContentView so the ids exist, and before initMap, which
        // hands the injected traffic switch button the map manager.
        ButterKnife.inject(this);
        getParameter();
        setLeftTitle();
        initMap();
        // The tip module wraps the main layout, and its retry callback reruns the detail request.
        mViewTipModule = new ViewTipModule(mActivity, mOtherCarHomeMainLayout, mTopContent,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });

        mLoadContext = CarAppearanceImageLoader.getInstance()
                .createLoadContext();
    }

    /**
     * An empty car id skips the detail request, so nothing fills the detail views or starts
     * polling.
     */
    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);// 获取car_id和车牌号
        mCarPlate = IntentExtra.getCarPlate(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        setHeaderTitle(mCarPlate);
        if (MyTextUtils.isNotEmpty(mCarId)) {
            requestData();//获取他人车辆详情页面
        }
    }

    /**
     * Registers four map callbacks. The location listener frames both points once; a map touch
     * hides the detail panel and shows the map controls without changing mViewMode; each status
     * change passes the new zoom to both the manager's showAccuracy and showCarAccuracy; the load
     * callback applies the initial car circle. The null checks on mMapManager let callbacks that
     * arrive after onDestroy do nothing.
     */
    void initMap() {
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);

        PeldenoMapNavigation.iniMapEngine(mActivity);

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(PeldenoMapLatLng gp) {
                // Needs a car position already; while it is still null, the status response does
                // the framing instead once it draws the car.
                if (!isFrameed && mCarGeoPoint != null) {
                    List<PeldenoMapLatLng> frameGpList = new ArrayList<PeldenoMapLatLng>();
                    frameGpList.add(mCarGeoPoint);
                    frameGpList.add(mMapManager.getCurrLocation());
                    mMapManager.frameMap(PeldenoMapUtils.getMapRange(frameGpList));
                    isFrameed = true;
                }
            }
        });
        mMapManager.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                ViewUtils.gone(mSlidingLayout);
                ViewUtils.visible(mMapFunLayout);
                ViewUtils.visible(mNavigateModeLayout);
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                    showCarAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale bar is shown on every status change and hidden 1000 ms after a change
                // ends; a change still in progress shows it again.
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

        mMapManager.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mMapManager != null) {
                    mMapManager.setMaxAccuracy();
                    showCarAccuracy(mMapManager.getZoom());
                    setCarAccuracy();
                }
            }
        });
    }

    //请求标签页面信息数据

    void requestData() {
        // acceptResp drops responses once the activity is destroyed. A success with a null result
        // still switches the tip module to its success state, leaving the views unfilled; a
        // failure and an error show the fail state with different codes.
        CarWebService.getInstance().getOtherCarDetail(true, mCarId, mGroupId, new MyAppServerGetTaskCallback<GetOtherCarDetailTask.QueryParams, GetOtherCarDetailTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetOtherCarDetailTask.QueryParams queryParams, Void aVoid, GetOtherCarDetailTask.ResJO resJO) {
                if (resJO.result != null) {
                    detailSucessLayoutChange(resJO.result);
                }
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(GetOtherCarDetailTask.QueryParams queryParams, Void aVoid, GetOtherCarDetailTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }
        });
    }

    /**
     * Fills the detail views from one result and chooses between the live map and the placeholder
     * image. For example, hfuel "7.5" shows "7.5 升/100公里", while "-" shows the unsupported notice.
     */
    void detailSucessLayoutChange(GetOtherCarDetailTask.ResJO.Result result) {
        mCarAvatarPath = result.path;
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomePicV);
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomeHeaderImg);
        mCarHomeCarPlateTv.setText(result.getDisplayName());
        mCarHomePlateText.setText(result.plate);
        mCarHomeUserNickname.setText(result.owernick);
        mCarHomeModel.setText(result.model);
        if ("-".equals(result.hfuel)) {
            mCarHomeHfuel.setText("暂不支持该车型油耗信息");
        } else {
            mCarHomeHfuel.setText(result.hfuel + " 升/100公里");
        }

        // 已绑定且开通GPS时显示地图并开始刷新车辆位置
        if (result.isBind() && result.rights.isGPSOn()) {
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeDefaultImg);
            // Stopping first removes any queued run, so a second detail response still leaves only
            // one run posted; the flag is then cleared so each status response keeps rescheduling.
            stopGetCarLocation();
            mIsDataStopped = false;
            mIsPollingEnabled = true;
            mUiHandler.post(mViewPagerPlayRunnable);
        } else {
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeDefaultImg);
            // Removes the handler that injection attached, so tapping the map opener no longer
            // enters map mode for this car.
            mOtherHomeOpenMapV.setOnClickListener(null);
            mIsPollingEnabled = false;
        }

        if (CarInfo.isCarDeviceTypeEnterprise(result.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);
        } else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }
    }

    //获取车辆状态

    void requestCarStatus(){

        // One poll. Removing pending runs before each postDelayed keeps at most one run queued,
        // however the response ends.
        CarWebService.getInstance().getOtherCarStatus(true, mCarId, mGroupId, new MyAppServerGetTaskCallback<GetOtherCarStatusTask.QueryParams, GetOtherCarStatusTask.ResJO>() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(GetOtherCarStatusTask.QueryParams queryParams, Void aVoid, GetOtherCarStatusTask.ResJO resJO) {
                Drawable myCarIcon;
                if (resJO.result != null) {
                    // A coordinate below 1 counts as no fix: nothing is drawn and only the next
                    // poll is scheduled; for example, lat 0.0 and lng 0.0 retry in 8000 ms.
                    if (resJO.result.lat < 1 || resJO.result.lng < 1) {
                        if (!mIsDataStopped) {
                            mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
                            mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                        }
                        return;
                    }
                    boolean mIsNeedUpdateCarMarker = true;
                    //如果此次返回状态和上次状态相同 且acc为"0"就不更新
                    if ("0".equals(resJO.result.acc) && MyTextUtils.isNotEmpty(resJO.result.acc) && resJO.result.acc.equals(mCarStatus)) {
                        // The first response always updates because mCarStatus starts empty; after
                        // that, two consecutive "0" responses keep the old position and icon.
                        mIsNeedUpdateCarMarker = false;
                    }

                    mResultAccuracy = resJO.result.accuracy;
                    mCarStatus = resJO.result.acc;
                    // 未取到车辆外观图片时使用默认图标
                    Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);

                    // With acc started the icon is only rotated by head; otherwise the stop badge
                    // is also overlaid.
                    if (resJO.result.isAccStart()) {
                        if (carBitmap == null) {
                            myCarIcon = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon,
                                    (float) resJO.result.head);
                        } else {
                            myCarIcon = ImageUtils.rotateImage(mActivity, carBitmap,
                                    (float) resJO.result.head);
                        }
                    } else {
                        if (carBitmap == null) {
                            myCarIcon = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico,
                                    (float) resJO.result.head);
                        } else {
                            myCarIcon = ImageUtils.carOverLay(mActivity, carBitmap, R.drawable.car_stop_ico, (float) resJO.result.head);
                        }
                    }

                    // The marker object is created once and reused; anchorY 0.5 puts the icon's
                    // vertical center on the car position.
                    if (mCarMarker == null) {
                        mCarMarker = new PeldenoMapMarker();
                        mCarMarker.setAnchorY(0.5f);
                    }

                    if (mIsNeedUpdateCarMarker) {
                        mCarLat = resJO.result.lat;
                        mCarLng = resJO.result.lng;
                        mCarGeoPoint = new PeldenoMapLatLng(mCarLat, mCarLng);
                        // Converts the point in place from WGS84 to the map's coordinates; mCarLat
                        // and mCarLng are then overwritten with the converted values, which the
                        // address lookup below passes as BD09_LL.
                        PeldenoMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                        mCarLat = mCarGeoPoint.lat;
                        mCarLng = mCarGeoPoint.lng;

                        mCarMarker.setLatLng(mCarGeoPoint);
                        mCarMarker.setMarkerDrawable(myCarIcon);
                        mMapManager.updateOverlayItem(mCarMarker);
                    }
                    // The accuracy circle is added only once, at the first drawn position, with
                    // radius 0; setCarAccuracy or showCarAccuracy sets its radius later.
                    if (mCircleOverlay == null) {
                        mCircleOverlay = mMapManager.addCarLocOverlay(mCarGeoPoint, 0);
                    }

                    // While the car position box is checked, every poll recenters on the car;
                    // toUserCenter unchecks it to stop that.
                    if (mCarPositionBtn.isChecked()) {
                        mMapManager.setCenter(mCarGeoPoint);// 小车的位置默认处于地图的中心点
                    }

                    if (!isFrameed && mMapManager.getCurrLocation() != null) {
                        List<PeldenoMapLatLng> frameGpList = new ArrayList<PeldenoMapLatLng>();
                        frameGpList.add(mCarGeoPoint);
                        frameGpList.add(mMapManager.getCurrLocation());
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(frameGpList));
                        isFrameed = true;
                    }
                    if (mIsShowAccuracy) {
                        setCarAccuracy();
                    } else {
                        mCircleOverlay.setRadius(0);
                    }

                    // The address is looked up from the last drawn position. It is shown only in
                    // detail mode; in map mode the result is dropped, and showDetail later shows
                    // whatever text was already set.
                    AddressLoader.getInstance().loadAddress(mCarLat, mCarLng,
                            CoordinateType.BD09_LL,
                            new AddressLoadingListener() {
                                @Override
                                public void onLoadingStarted(double lat, double lng, CoordinateType coordType, TextAware textAware) {

                                }

                                @Override
                                public void onLoadingFailed(double lat, double lng, CoordinateType coordType, TextAware textAware, FailReason reason) {

                                }

                                @Override
                                public void onLoadingComplete(double lat, double lng, CoordinateType coordType, TextAware textAware, CharSequence address) {
                                    if (MyTextUtils.isNotEmpty(address)) {
                                        if (mViewMode != 1) {
                                            return;
                                        }
                                        ViewUtils.visible(mCarHomeCarAddressLayout);
                                        mCarHomeCarAddressText.setText(address);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(double lat, double lng, CoordinateType coordType, TextAware textAware) {

                                }
                            });
                    if (!mIsDataStopped) {
                        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
                        mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                    }
                }
            }

            // A failure reschedules too, so polling continues after one bad request.
            @Override
            public void onFailure(GetOtherCarStatusTask.QueryParams queryParams, Void aVoid, GetOtherCarStatusTask.ResJO resJO) {
                if (!mIsDataStopped) {
                    mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
                    mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (!mIsDataStopped) {
                    mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
                    mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                }
            }
        });
    }

    //设置车辆的精度范围

    public void setCarAccuracy() {
        // Caps the reported accuracy at the map manager's maximum and truncates it to whole units:
        // 350.8 with a maximum of 200 draws 200, and 35.7 draws 35. Does nothing until the circle
        // exists.
        if (mCircleOverlay != null) {
            if (mResultAccuracy > mMapManager.getMaxAccuracy()) {
                mCarAccuracy = mMapManager.getMaxAccuracy();
            } else {
                mCarAccuracy = mResultAccuracy;
            }
            mCircleOverlay.setRadius((int) mCarAccuracy);
        }
    }

    /**
     * A zoom of 16 or more shows the circle at mCarAccuracy, and anything less draws radius 0; for
     * example, 15.5 hides it. mIsShowAccuracy is kept for the next status response, which uses it
     * to choose between setCarAccuracy and radius 0.
     */
    public void showCarAccuracy(float zoom) {
        mIsShowAccuracy = zoom >= 16;
        if (mCircleOverlay != null) {
            if (mIsShowAccuracy) {
                mCircleOverlay.setRadius((int) mCarAccuracy);
            } else {
                mCircleOverlay.setRadius(0);
            }
        }
    }

    @OnClick(R.id.car_other_home_header_img)
    void onCarAvatarClick() {
        // Passes the avatar path from the last detail response, which is null before any detail
        // has arrived.
        ActivityNav.user().startAvatarView(mActivity, mCarAvatarPath, false, mPageInfo);
    }
//标签页的显示

    @OnClick(R.id.car_other_home_pic_v)
    void showDetail() {
        mViewMode = 1;
        // 显示详细
        ViewUtils.visible(mSlidingLayout);
        // 隐藏地图功能按钮和定位btn
        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);
        // The address row reappears only if a lookup has already set its text; otherwise the next
        // address result in detail mode shows it.
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }
        // Returns at once if the panel was never expanded.
        collapseBottomPanel();
    }

    //地图的按钮显示

    @OnClick(R.id.other_home_open_map)
    void doOpenMap() {
        // In map mode the address row is hidden, and later address results are dropped while
        // mViewMode stays 2.
        mViewMode = 2;
        ViewUtils.gone(mSlidingLayout);
        ViewUtils.gone(mCarHomeCarAddressLayout);
        ViewUtils.visible(mMapFunLayout);
        ViewUtils.visible(mNavigateModeLayout);
        expandBottomPanel();
    }

    @OnClick(R.id.user_position_btn)
    void toUserCenter() {
        // Without a device fix it only shows a toast. Otherwise it unchecks car follow so the next
        // poll does not pull the map back to the car.
        if (mMapManager.getCurrLocation() == null) {
            ToastUtils.show(mActivity, "暂无定位信息，请稍等");
        } else {
            mCarPositionBtn.setChecked(false);
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    @OnClick(R.id.car_position_btn)
    void carCenter() {
        // Because the CheckBox toggles before this runs, only a click that checks the box
        // recenters; unchecking simply stops later polls from following the car.
        if (mCarPositionBtn.isChecked()) {
            mMapManager.setCenter(mCarGeoPoint);// 小车的位置默认处于地图的中心点
        }
    }

    /**
     * Order matters: the scroll view is reset to the top, and both heights and the target screen
     * point are read before the map container is made full size, because collapseBottomPanel
     * restores exactly these values. The scroll view then animates from its height to 0 over 400
     * ms.
     */
    void expandBottomPanel() {
        // 下面是实现地图居中点的逻辑
        mScrollView.scrollTo(0, 0);
        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();
        // 自定义地图居中点(动画前)
        mTargetScreen = mMapManager.getTargetScreen();
        // 父容器全屏
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);

        Animation detailAnim = new ExpandAnimation(mScrollView,
                mDetailLayoutHeight, 0);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 父容器全屏后，要偏移的量
                int excursionY = (mCarHomeMapMainLayout.getHeight()
                        - ViewUtils.dip2px(mActivity, 42) - mMapParentHeight) / 2;
                // 设置新的地图居中。地图和详细页面的居中点的联系纽带是：偏移量
                mMapManager.setTargetScreen(new Point(mTargetScreen.x,
                        mTargetScreen.y + excursionY));

            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    void collapseBottomPanel() {
        // mTargetScreen is set only by expandBottomPanel, so before the first expansion there is
        // nothing to restore and the panel is left as it is.
        if (mTargetScreen == null) {
            return;
        }

        // Reverses the expand animation, growing the scroll view from 0 back to its recorded
        // height.
        Animation detailAnim = new ExpandAnimation(mScrollView, 0,
                mDetailLayoutHeight);

        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 当悬浮面板收回时，将父容器的高度缩小为地图显示框大小，这样，地图的中央点就会自动居中了。
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mMapParentHeight);
                mCarHomeMapMainLayout.setLayoutParams(lp);

                // 设置回原来的地图居中
                mMapManager.setTargetScreen(mTargetScreen);
            }
        });
        mScrollView.startAnimation(detailAnim);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops here and onResume restarts it for a car whose position is polled.
        stopGetCarLocation();
    }

    /**
     * Removes the pending run. A request already in flight sees the stop flag and does not
     * schedule the next one.
     */
    void stopGetCarLocation() {
        mIsDataStopped = true;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        // Restarts polling only for a car whose detail response enabled it; stopping first removes
        // any queued run so exactly one run is posted, and clearing the flag then lets responses
        // reschedule.
        if (mIsPollingEnabled) {
            stopGetCarLocation();
            mIsDataStopped = false;
            mUiHandler.post(mViewPagerPlayRunnable);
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
        if (mMapManager != null) {
            // Clearing mMapManager after its onDestroy makes the null checks in the map callbacks
            // skip later work; the status callbacks stop through acceptResp instead.
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

}
