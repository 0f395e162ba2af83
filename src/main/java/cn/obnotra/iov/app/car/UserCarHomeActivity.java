/*
 * Shows one car's home screen: a detail panel filled from a one-off detail request, and a map
 * whose car marker is refreshed by a repeating status poll. onCreate injects the views, reads the
 * intent extras and builds the map and helpers. onResume starts GPS control, the status poll and
 * the detail request, and onPause stops the poll and GPS control. Each status reply redraws the
 * marker and accuracy circle and reverse-geocodes the address, then reschedules itself through
 * mUiHandler every GET_LOCATION_INTERVAL milliseconds until mIsDataStopped is set. Opening the map
 * animates the detail scroll view to zero height, and showDetail or back reverses it using the
 * sizes saved at expansion. Fields such as mViewMode, mCarStatus and isBind are shared by the poll
 * callbacks, the click handlers and the back handling.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.PeldenoMapNavigation;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ActivityRequestCode;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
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

import uk.co.chrisjenx.paralloid.Parallaxor;
import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

public class UserCarHomeActivity extends BaseActivity {

    /**
     * Map wrapper built in initMap; onDestroy sets it to null, which is why the map callbacks
     * check it for null before use.
     */
    private PeldenoMapManager mMapManager;
    /**
     * The single car marker, created on the first status reply that has a usable position and
     * reused for every later update.
     */
    private PeldenoMapMarker mCarMarker;
    /**
     * Accuracy circle around the car, added once at the first drawn position with radius 0; its
     * radius is then set by setCarAccuracy and showCarAccuracy.
     */
    private Circle mCircleOverlay;
    /**
     * Loader context for the car's appearance picture; the status poll passes it to loadImage, and
     * onResume replaces it with a fresh one.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    private MapPopViewController mMapPopViewController;
    /**
     * Car position after conversion from WGS84 to the Baidu frame; the marker, the centering calls
     * and the circle all use this converted point.
     */
    private PeldenoMapLatLng mCarGeoPoint;
    /**
     * mCarLat and mCarLng hold the converted Baidu coordinates that are passed to the address
     * lookup as BD09_LL.
     */
    double mCarLat;
    double mCarLng;
    String mCarId;
    String mCarPlate;
    String mDisplayName;
    //car avator status, have monitor or not
    boolean isBind;

    // true while the periodic car status polling is stopped
    volatile boolean mIsDataStopped;

    @InjectView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;
    @InjectView(R.id.user_car_home_pic_v)
    CircularImage mUserCarHomePicV;
    @InjectView(R.id.car_home_car_header_img)
    CircularImage mUserCarHomeHeaderImg;
    @InjectView(R.id.car_home_status_cb)
    CheckBox mCarHomeStatusCb;
    @InjectView(R.id.car_home_map_status_cb)
    CheckBox mCarHomeMapStatusCb;
    @InjectView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;
    @InjectView(R.id.user_car_home_car_plate_tv)
    TextView mCarHomeCarPlateTv;
    @InjectView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;
    @InjectView(R.id.scroll_view)
    ParallaxScrollView mScrollView;
    @InjectView(R.id.car_home_unbind_layout)
    RelativeLayout mCarHomeUnbindLayout;
    @InjectView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;
    @InjectView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @InjectView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @InjectView(R.id.car_home_inform_text)
    TextView mCarHomeInformTv;
    @InjectView(R.id.car_home_inform_layout)
    LinearLayout mCarHomeInformLl;
    @InjectView(R.id.car_home_next_maintain_mile_text)
    TextView mCarHomeNextMaintainMileText;
    @InjectView(R.id.car_home_hfuel_text)
    TextView mCarHomeHfuel;
    @InjectView(R.id.car_home_breakrule_text)
    TextView mCarHomeBreakruleTv;
    @InjectView(R.id.car_condition_text)
    TextView mCarConditionTv;
    @InjectView(R.id.car_home_breakrule_layout)
    LinearLayout mCarHomeBreakruleLl;
    @InjectView(R.id.car_home_track_layout)
    LinearLayout mCarHomeTrackLayout;
    @InjectView(R.id.send_btn)
    WithImageButton mSendBtn;
    @InjectView(R.id.car_home_main_layout)
    FrameLayout mCarHomeMainLayout;
    @InjectView(R.id.car_home_data_layout)
    LinearLayout mCarHomeDataLayout;
    @InjectView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;

    ViewTipModule mViewTipModule;
    ControlGps mControlGps;
    /**
     * Request message read from the intent; toSetting compares it with a fixed tag to decide
     * whether the edit screen is started for a result.
     */
    private String mBack;

    // the constant for view
    static final int MODE_DETAIL_VIEW = 1;
    /**
     * mViewMode holds one of these two modes. It decides whether the address row may be shown, and
     * whether back returns to the detail view or finishes.
     */
    static final int MODE_MAP_VIEW = 2;
    /**
     * Delay in milliseconds between the end of one status reply and the next status request.
     */
    private final static int GET_LOCATION_INTERVAL = 8000;
    int mViewMode = MODE_DETAIL_VIEW;
    /**
     * Map target point as it was before expansion; collapseBottomPanel restores it.
     */
    Point mTargetScreen;
    /**
     * Height of the map container before expansion, used to compute the target shift and to
     * restore the map's height on collapse.
     */
    int mMapParentHeight;
    /**
     * Height of the scroll view before expansion; the collapse animation grows the view back to
     * this height.
     */
    int mDetailLayoutHeight;
    /**
     * Makes the first drawn car position center the map even when the follow-car button is
     * unchecked.
     */
    boolean isFirstLoad = true;
    /**
     * Set by showCarAccuracy from the zoom level; when false, each status reply sets the accuracy
     * circle's radius to 0.
     */
    private boolean mIsShowAccuracy = true;
    /**
     * Last acc value seen from the status reply; it starts empty, so the first reply always moves
     * the marker. A value of "0" also enables the info window on marker click.
     */
    private String mCarStatus = "";
    /**
     * Created while the activity is constructed, so it posts onto the main thread's looper and all
     * poll callbacks run on the UI thread.
     */
    private Handler mUiHandler = new Handler();
    /**
     * mCarAccuracy is the radius actually drawn, which is the reply accuracy capped at the map's
     * maximum; mResultAccuracy is the raw accuracy from the last status reply.
     */
    private double mCarAccuracy;
    private double mResultAccuracy;
    /**
     * Poll step posted by startRequestStatusData and scheduleNextStatusPoll; each run sends one
     * status request.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    /**
     * Length in milliseconds of both the expand and the collapse animations of the detail panel.
     */
    int mBottomPanelSwitchAnimDuration = 400;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout has to exist before the header binding and
        // ButterKnife.inject, and inject has to run before getParameter because getParameter
        // writes into mCarHomePlateText.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_user_car_home_act);
        bindHeaderView();
        ButterKnife.inject(this);

        getParameter();
        setLeftTitle();
        setRightTitle(getString(R.string.main_tab_edit));
        // init builds the map manager and mControlGps, which onResume uses right after, so it has
        // to run here in onCreate.
        init();
        PeldenoMapNavigation.iniMapEngine(mActivity);

    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1140003"};
    }

    /**
     * Shows the title and plate carried by the intent straight away; detailSucessLayoutChange
     * overwrites both once the detail request succeeds. An empty plate leaves the text view
     * unchanged.
     */
    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mDisplayName = IntentExtra.getDisplayName(intent);
        mCarPlate = IntentExtra.getCarPlate(intent);
        mBack = IntentExtra.getRequestMsg(intent);
        setHeaderTitle(mDisplayName);
        if (MyTextUtils.isNotEmpty(mCarPlate)) {
            mCarHomePlateText.setText(mCarPlate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts a timed statistics event that onStop ends.
        PeldenoStatsCommonAgent.onStartTimeEvent("26");
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        // GPS control takes a list, and this screen passes a list holding only its own car id.
        ArrayList<String> carIdList = new ArrayList<>();
        carIdList.add(mCarId);
        mControlGps.stratControlGps(carIdList);
        //启动定时读取车状态
        startRequestStatusData();
        // Shows the loading state before the detail request, so the success or failure branch of
        // requestData replaces it.
        mViewTipModule.showLodingState();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        requestData();

    }

    /**
     * init views and components
     */
    void init() {

        // The map container scrolls at half the speed of the scroll view; the instanceof check
        // skips this if the view does not implement Parallaxor.
        if (mScrollView instanceof Parallaxor) {
            mScrollView.parallaxViewBy(mCarHomeMapMainLayout, 0.5f);
        }
        // Retrying from the tip module's failure view calls requestData again.
        mViewTipModule = new ViewTipModule(mActivity, mCarHomeMainLayout, mCarHomeDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        initMap();
        // The block dialog is shown by toCarChat and dismissed by the chat callbacks and by
        // requestData's failure paths.
        mBlockDialog = new BlockDialog(mActivity);
        mControlGps = new ControlGps();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }


    /**
     * request data
     */
    void requestData() {
        //根据车id,获取车详情接口
        CarWebService.getInstance().getUserCarHomeDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarHomeDetailTask.QueryParams, GetUserCarHomeDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarHomeDetailTask.QueryParams queryParams, Void bodyParams, GetUserCarHomeDetailTask.ResJO result) {
                        // isBind is set before detailSucessLayoutChange because that method
                        // chooses the bound or unbound layout from this field. Failure and error
                        // show the tip module's failure state with different codes, and acceptResp
                        // discards replies that arrive after the activity is destroyed.
                        isBind = result.result.isBind();
                        mViewTipModule.showSuccessState();
                        detailSucessLayoutChange(result.result);
                    }

                    @Override
                    public void onFailure(GetUserCarHomeDetailTask.QueryParams queryParams, Void bodyParams, GetUserCarHomeDetailTask.ResJO result) {
                        mViewTipModule.showFailState("1001");
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mViewTipModule.showFailState("1002");
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                });

    }


    /**
     * Calls stopGetCarLocation first so that any queued run is removed and only one chain of polls
     * is active, then clears the stop flag and runs the first poll immediately.
     */
    void startRequestStatusData() {
        stopGetCarLocation();
        mIsDataStopped = false;
        mUiHandler.post(mViewPagerPlayRunnable);
    }

    /**
     * Each reply either draws a position and reschedules, reschedules without drawing, or, when
     * result.result is null, ends the chain. The chain also ends when the flag is set, because
     * scheduleNextStatusPoll checks mIsDataStopped.
     */
    void requestCarStatus() {
        CarWebService.getInstance().getUserCarStatus(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams, GetUserCarHomeStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.QueryParams queryParams, Void bodyParams, GetUserCarHomeStatusTask.ResJO result) {
                        if (result.result != null) {
                            // A delay flag of 1 shows the syncing text in the address row, but
                            // only in detail mode; this happens before the position check, so it
                            // also applies to replies that have no usable position.
                            if (result.result.delay == 1 && mViewMode == MODE_DETAIL_VIEW) {
                                ViewUtils.visible(mCarHomeCarAddressLayout);
                                mCarHomeCarAddressText.setText(getString(R.string.sync_ing));
                            }
                            // A latitude or longitude below 1, for example 0/0 from a device with
                            // no fix, is treated as no position: nothing is drawn and the next
                            // poll is still scheduled.
                            if (result.result.lat < 1 || result.result.lng < 1) {
                                scheduleNextStatusPoll();
                                return;
                            } else {
                                boolean mIsNeedUpdateCarMarker = true;
                                // The marker is left where it is only when the car was parked
                                // ("0") on the last reply and is still parked on this one. Moving
                                // from "1" to "0", for example, still updates the position and
                                // icon.
                                if ("0".equals(result.result.acc) && MyTextUtils.isNotEmpty(result.result.acc) && result.result.acc.equals(mCarStatus)) {
                                    mIsNeedUpdateCarMarker = false;
                                }

                                mResultAccuracy = result.result.accuracy;
                                mCarStatus = result.result.acc;
                                Drawable myCarIcon;
                                // Uses the car's appearance picture when the loader has one,
                                // otherwise the default car drawable.
                                Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                                // When the engine is running, the info window is hidden and the
                                // icon is rotated by the heading. When it is not, the stop badge
                                // is overlaid on the rotated car icon.
                                if (result.result.isAccStart()) {

                                    if (mMapPopViewController != null) {
                                        mMapPopViewController.hideInfoWindow();
                                    }
                                    if (carBitmap == null) {
                                        myCarIcon = ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, (float) result.result.head);
                                    } else {
                                        myCarIcon = ImageUtils.rotateImage(mActivity, carBitmap, (float) result.result.head);
                                    }
                                } else {

                                    if (carBitmap == null) {
                                        myCarIcon = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, (float) result.result.head);
                                    } else {
                                        myCarIcon = ImageUtils.carOverLay(mActivity, carBitmap, R.drawable.car_stop_ico, (float) result.result.head);
                                    }
                                }

                                // The marker type "location_Point" is what the marker-click
                                // listener in initMap matches, so changing one requires changing
                                // the other.
                                if (mCarMarker == null) {
                                    mCarMarker = new PeldenoMapMarker();
                                    mCarMarker.setAnchorY(0.5f);
                                    mCarMarker.setType("location_Point");
                                }


                                if (mIsNeedUpdateCarMarker) {
                                    mCarLat = result.result.lat;
                                    mCarLng = result.result.lng;

                                    mCarGeoPoint = new PeldenoMapLatLng(mCarLat, mCarLng);
                                    // The reply's coordinates are WGS84, and this call converts
                                    // the point in place; that is why lat and lng are read back
                                    // from mCarGeoPoint afterwards.
                                    PeldenoMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                                    mCarLat = mCarGeoPoint.lat;
                                    mCarLng = mCarGeoPoint.lng;
                                    mCarMarker.setLatLng(mCarGeoPoint);
                                    mCarMarker.setMarkerDrawable(myCarIcon);
                                    mMapManager.updateOverlayItem(mCarMarker);

                                }

                                // The circle is placed only the first time a position is drawn.
                                if (mCircleOverlay == null) {
                                    mCircleOverlay = mMapManager.addCarLocOverlay(mCarGeoPoint, 0);
                                }

                                // While the follow-car button is checked, every drawn reply
                                // re-centers the map on the car.
                                if (mCarPositionBtn.isChecked()) {
                                    mMapManager.setCenter(mCarGeoPoint);
                                }
                                if (isFirstLoad) {
                                    mMapManager.setCenter(mCarGeoPoint);
                                    isFirstLoad = false;
                                }

                                // When accuracy is shown, the circle takes the reply accuracy
                                // capped at the map maximum; otherwise its radius is forced to 0.
                                if (mIsShowAccuracy) {
                                    setCarAccuracy();
                                } else {
                                    mCircleOverlay.setRadius(0);
                                }

                                // Reverse-geocodes the converted position, and only a completed,
                                // non-empty address shown in detail mode reaches the screen.
                                // Start, failure and cancel are ignored, so the previous address
                                // text stays.
                                AddressLoader.getInstance().loadAddress(mCarLat, mCarLng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                                    }

                                    @Override
                                    public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                                        if (MyTextUtils.isNotEmpty(address) && mViewMode == MODE_DETAIL_VIEW) {
                                            ViewUtils.visible(mCarHomeCarAddressLayout);
                                            mCarHomeCarAddressText.setText(address);
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

                                    }
                                });
                                // Reschedules after a drawn position. A null result does not
                                // repost, so polling ends until
                                // startRequestStatusData runs again.
                                scheduleNextStatusPoll();
                            }


                        }
                    }

                    // Failure and error do not stop polling: both queue the next request after the
                    // usual interval.
                    @Override
                    public void onFailure(GetUserCarHomeStatusTask.QueryParams queryParams, Void bodyParams, GetUserCarHomeStatusTask.ResJO result) {
                        scheduleNextStatusPoll();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        scheduleNextStatusPoll();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * Zoom levels of 16 and above show the circle. For example, zoom 17 with mCarAccuracy 35.8
     * gives radius 35, and zoom 15.5 gives radius 0. Until setCarAccuracy has run, mCarAccuracy is
     * still 0.
     */
    public void showCarAccuracy(float zoom) {
        mIsShowAccuracy = zoom >= 16.0f;
        if (mCircleOverlay != null) {
            if (mIsShowAccuracy) {
                mCircleOverlay.setRadius((int) mCarAccuracy);
            } else {
                mCircleOverlay.setRadius(0);
            }
        }
    }

    /**
     * The bound branch shows the map and the status checkboxes; the unbound branch moves the
     * parallax to the unbind layout. The status check below can still hide the checkboxes for a
     * bound car when status is neither "1" nor "2".
     */
    void detailSucessLayoutChange(GetUserCarHomeDetailTask.ResJO.Result result) {
        if (isBind) {
            ViewUtils.gone(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeInformLl);
            ViewUtils.visible(mCarHomeStatusCb);
            ViewUtils.visible(mCarHomeMapStatusCb);
        } else {
            parallaxViewByView(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeUnbindLayout);
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeTrackLayout);
            ViewUtils.gone(mCarHomeStatusCb);
            ViewUtils.gone(mCarHomeMapStatusCb);
        }
        setHeaderTitle(result.getDisplayName());
        mCarHomePlateText.setText(result.plate);
        mCarHomeCarPlateTv.setText(result.getDisplayName());
        mCarPlate = result.plate;
        ImageLoaderHelper.displayAvatar(result.path, mUserCarHomePicV);
        ImageLoaderHelper.displayAvatar(result.path, mUserCarHomeHeaderImg);
        // Status "1" checks both checkboxes, "2" unchecks them, and any other value, including
        // null, hides them.
        if ("1".equals(result.status)) {
            mCarHomeStatusCb.setChecked(true);
            mCarHomeMapStatusCb.setChecked(true);

        } else if ("2".equals(result.status)) {
            mCarHomeStatusCb.setChecked(false);
            mCarHomeMapStatusCb.setChecked(false);
        } else {
            ViewUtils.gone(mCarHomeStatusCb);
            ViewUtils.gone(mCarHomeMapStatusCb);
        }

        if (CarInfo.isCarDeviceTypeEnterprise(result.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);

        } else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }

        // Fuel text is formatted only when the value is present and above zero, for example "3.2".
        // Empty or "0" falls back to a fixed message.
        if (MyTextUtils.isNotEmpty(result.fuel) && Double.valueOf(result.fuel) > 0) {
            String infromDesc = String.format(getString(R.string.car_inform_desc), result.fuel);
            mCarHomeInformTv.setText(infromDesc);
        } else {
            mCarHomeInformTv.setText("没有昨天的行车记录哟");
        }

        // The next-maintenance row is hidden unless the mileage is present and parses to a value
        // above zero.
        if (MyTextUtils.isNotEmpty(result.maintain_mile)) {
            Double temp = Double.valueOf(result.maintain_mile);
            if (temp > 0) {
                ViewUtils.visible(mCarHomeNextMaintainMileText);
                String mileDesc = String.format(getString(R.string.car_maintain_mile_desc), result.maintain_mile);
                mCarHomeNextMaintainMileText.setText(mileDesc);
            } else {
                ViewUtils.gone(mCarHomeNextMaintainMileText);
            }
        } else {
            ViewUtils.gone(mCarHomeNextMaintainMileText);
        }


        String violation = result.violation;
        // The violation row is always made visible; only its text depends on the count, and an
        // empty or "0" count uses a fixed message.
        ViewUtils.visible(mCarHomeBreakruleLl);
        if (MyTextUtils.isNotEmpty(violation) && !"0".equals(violation)) {
            String mileDesc = String.format(getString(R.string.car_break_rule_count_desc), result.violation);
            mCarHomeBreakruleTv.setText(mileDesc);
        } else {
            mCarHomeBreakruleTv.setText("当前没有新的违章");
        }
        // A hundred-kilometre fuel value of "-" or empty means the model has no data and shows a
        // fixed message; otherwise the number is followed by a fixed unit suffix.
        if (!"-".equals(result.hfuel) && !MyTextUtils.isEmpty(result.hfuel)) {
            mCarHomeHfuel.setText(result.hfuel + " 升/100公里");
        } else {
            mCarHomeHfuel.setText("暂不支持该车型油耗信息");
        }
        mCarConditionTv.setText("车况详情");

    }

    void parallaxViewByView(View targetView) {
        if (mScrollView instanceof Parallaxor) {
            mScrollView.parallaxViewBy(targetView, 0.5f);
        }
    }


    /**
     * init map and mapController
     */
    void initMap() {
        // The map manager is built with the application context and this activity's fragment
        // manager, and the traffic switch and pop-view controller take it as their map.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, false, null);
        mMapPopViewController.setNavBtnBg(R.drawable.route_plan_btn_bg_selector);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only the car marker reacts, and only while the car is parked ("0"). Each click
                // toggles its info window through the inverse of isHasInfoWindowShowed, offset 13
                // dp upward.
                if (marker != null && "location_Point".equals(marker.getType())) {
                    if ("0".equals(mCarStatus)) {
                        mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed(), ImageUtils.dip2px(mActivity, (float) -13.0));
                    }
                }
            }
        });
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // While the map moves, the scale control is shown and both the user and car
                // accuracy circles follow the current zoom.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(status.zoom);
                    showCarAccuracy(status.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Hides the scale control one second after the map stops moving. The null check
                // covers the case where onDestroy ran during that second.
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
                // After the map loads, the maximum accuracy is set before the circle is sized,
                // because setCarAccuracy caps the radius with getMaxAccuracy.
                if (mMapManager != null) {
                    mMapManager.setMaxAccuracy();
                    showCarAccuracy(mMapManager.getZoom());
                    setCarAccuracy();
                }
            }
        });
    }

    /**
     * Caps the last reply's accuracy at the map maximum: with a reply of 120 and a maximum of 80,
     * the radius becomes 80. Nothing happens until the circle exists.
     */
    public void setCarAccuracy() {
        if (mCircleOverlay != null) {
            mCarAccuracy = mResultAccuracy > mMapManager.getMaxAccuracy() ? mMapManager.getMaxAccuracy() : mResultAccuracy;
            mCircleOverlay.setRadius((int) mCarAccuracy);
        }
    }

    /**
     * ****************************************************************
     * event
     * ****************************************************************
     */

    /**
     * 跳转到编辑车页面
     */
    @OnClick(R.id.header_right_title)
    void toSetting() {
        // When mBack matches the tag, the edit screen is started with REQUEST_CODE_CAR_HOME, and a
        // RESULT_OK reply then finishes this screen in onActivityResult.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140003001");
        if ("delcar_clear_top_groupcars".equals(mBack)) {
            ActivityNav.car().startEditCar(mActivity, mCarId, mBack, mPageInfo, ActivityRequestCode.REQUEST_CODE_CAR_HOME);
        } else {
            ActivityNav.car().startEditCar(mActivity, mCarId, mBack, mPageInfo);

        }
    }

    @OnClick(R.id.car_position_btn)
    void toCarCenter() {
        // The checkbox state has already toggled when this runs; checking it centers the map now,
        // and the status poll keeps centering while it stays checked.
        if (mCarPositionBtn.isChecked()) {

            mMapManager.setCenter(mCarGeoPoint);
        }

    }

    //back to user position
    @OnClick(R.id.user_position_btn)
    void toUserCenter() {
        // Unchecks follow-car before centering on the user, so the next status reply does not pull
        // the map back to the car.
        if (mMapManager.getCurrLocation() == null) {
            ToastUtils.show(mActivity, "暂无定位信息，请稍等");
        } else {
            mCarPositionBtn.setChecked(false);
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * 跳转到车群即时聊天界面
     */
    @OnClick(R.id.send_btn)
    void toCarChat() {
        // A two-step lookup: the car's group (type "2"), then that group's info and members, with
        // the block dialog shown throughout. The dialog is dismissed on failure or error of either
        // step, or when the second step succeeds.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140003005");
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mCarId, "2", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO result) {
                requestGroupMembersInfo(result.result.gid);
            }

            @Override
            public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyParams, GetGroupTask.ResJO result) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, result);
            }

            @Override
            public void onError(Throwable ex) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    void requestGroupMembersInfo(final String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId, new GetGroupInfoAndMemberTaskCallback() {
            @Override
            public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
                if (MyTextUtils.isNotEmpty(groupId)) {
                    ActivityNav.chat().startCarChat(mActivity, groupId, mCarId, null);
                }
            }

            @Override
            public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.car_home_car_header_img)
    void toCarCondition() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "030105");
        ActivityNav.car().startCarCondition(mActivity, mCarId, mPageInfo);
    }

    @OnClick(R.id.car_home_circle_layout)
    void toCarCirle() {
        ActivityNav.car().startCarCircleManage(mActivity, mCarId, mPageInfo);
    }

    @OnClick(R.id.car_home_open_map)
    void doOpenMap() {
        // For a bound car, map mode hides the send button and address row, shows the map controls
        // and expands the map. The car's info window opens only if the car is parked. An unbound
        // car starts one of two binding flows depending on the app user type.
        if (isBind) {
            mViewMode = MODE_MAP_VIEW;
            ViewUtils.gone(mSendBtn);
            ViewUtils.gone(mCarHomeCarAddressLayout);
            ViewUtils.visible(mMapFunLayout);
            ViewUtils.visible(mNavigateModeLayout);
            expandBottomPanel();
            if (mMapPopViewController != null && "0".equals(mCarStatus)) {
                mMapPopViewController.setPopView(mCarMarker, true, ImageUtils.dip2px(mActivity, (float) -13.0));
            }
        } else {
            if (AppHelper.getInstance().isLiBaoAppUser()) {
                ActivityNav.car().startLiBaoBindCarDevice(mActivity, mCarId, "", ActivityRequestCode.REQUEST_EDIT_CAR_BIND_DEVICE, mPageInfo, null);
                return;
            } else {
                CarEntity carEntity = new CarEntity();
                carEntity.setCarId(mCarId);
                // The guide's result returns under REQUEST_CODE_BIND_CAR_DEVICE_GUIDE, which
                // onActivityResult uses to switch the screen to the bound layout.
                ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, 4, ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE, carEntity, mPageInfo);
            }
        }
    }

    @OnClick(R.id.car_home_account_layout)
    void toAccount() {
        ActivityNav.car().startMemorabiliaActivity(mActivity, mCarId, mPageInfo, 0L);
    }


    /**
     * 车通知按钮
     */
    @OnClick(R.id.car_home_inform_layout)
    void toCarInform() {
        // Both this handler and toNewCarCondition open their screen only for a bound car;
        // otherwise they show the no-device dialog.
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140003002");
        if (isBind) {
            ActivityNav.car().startCarInform(mActivity, mCarId, mPageInfo);
        } else {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarId);
        }
    }

    /**
     * 违章情况按钮
     */
    @OnClick(R.id.car_home_breakrule_layout)
    void toBreakRule() {
        // Statistics event, then the violation screen with a fixed mode argument "1".
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140003003");
        ActivityNav.car().startCarBreakRule(mActivity, mCarId, mPageInfo, "1");
    }


    /**
     * 车况查看按钮
     */
    @OnClick(R.id.car_condition_layout)
    void toNewCarCondition() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1140003004");
        if (isBind) {
            ActivityNav.car().startDetailInCarCondition(mActivity, mCarId, mPageInfo);
        } else {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarId);
        }

    }

    void expandBottomPanel() {
        // Scrolls to the top first, so that the heights saved next are measured with the panel
        // unscrolled. Those heights and the target point are the values collapseBottomPanel later
        // restores.
        mScrollView.scrollTo(0, 0);
        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();
        mTargetScreen = mMapManager.getTargetScreen();
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);

        Animation detailAnim = new ExpandAnimation(mScrollView, mScrollView.getHeight(), 0);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Moves the map's target point down by half the height gained, less 42 dp. For
                // example, if the map grows from 600 px to 1800 px and 42 dp is 126 px, the shift
                // is (1800 - 126 - 600) / 2 = 537.
                int excursionY = (mCarHomeMapMainLayout.getHeight() - ViewUtils.dip2px(mActivity, 42) - mMapParentHeight) / 2;
                mMapManager.setTargetScreen(new Point(mTargetScreen.x, mTargetScreen.y + excursionY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    void collapseBottomPanel() {
        // Grows the scroll view from 0 back to the height saved in expandBottomPanel, and only
        // when the animation ends restores the map height, the target point and the send button.
        Animation detailAnim = new ExpandAnimation(mScrollView, 0, mDetailLayoutHeight);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams lp;
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mMapParentHeight);
                mCarHomeMapMainLayout.setLayoutParams(lp);

                mMapManager.setTargetScreen(mTargetScreen);
                ViewUtils.visible(mSendBtn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and GPS control; onResume starts both again, so polling runs only while
        // the activity is in the foreground.
        stopGetCarLocation();
        mControlGps.stopControlGps();
    }


    @Override
    protected void onBackBtnClick() {

        // The header back button and the system back key both go through backEvent.
        backEvent();
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * 实现后退事件
     */
    void backEvent() {
        // In map mode with a bound car, back returns to the detail view; in every other case it
        // finishes the screen.
        if (mViewMode == MODE_MAP_VIEW && isBind) {
            showDetail();
        } else {
            finish();
        }
    }

    @OnClick(R.id.user_car_home_pic_v)
    void showDetail() {
        mViewMode = MODE_DETAIL_VIEW;
        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);
        if (mMapPopViewController != null) {
            mMapPopViewController.hideInfoWindow();
        }

        // The address row comes back only if it already holds text, for example from an earlier
        // geocode.
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }

        collapseBottomPanel();
    }

    /**
     * stopgetCarLoation
     */
    void stopGetCarLocation() {
        // Removes a queued poll. A request already in flight sees mIsDataStopped and does not
        // repost the runnable.
        mIsDataStopped = true;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    /**
     * Removing the queued run before posting keeps at most one poll waiting. The next request
     * starts 8000 ms after this reply was handled.
     */
    private void scheduleNextStatusPoll() {
        if (mIsDataStopped) {
            return;
        }
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
        mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK from the edit screen started in toSetting closes this screen as well.
            case ActivityRequestCode.REQUEST_CODE_CAR_HOME:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case ActivityRequestCode.REQUEST_CODE_BIND_CAR_DEVICE_GUIDE:
                // A non-empty device id from the binding guide switches to the bound layout at
                // once. onResume runs after this callback and requests the detail data again.
                if (resultCode == RESULT_OK) {
                    String card = IntentExtra.getDeviceId(data);
                    if (MyTextUtils.isNotEmpty(card)) {
                        ViewUtils.gone(mCarHomeUnbindLayout);
                        ViewUtils.visible(mCarHomeMapMainLayout);
                        isBind = true;

                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the timed statistics event started in onResume.
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, "26");
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            // Setting the manager to null after destroying the map makes the pending map callbacks
            // skip their work.
            mMapManager.onDestroy();
            mMapManager = null;
        }

    }


}
