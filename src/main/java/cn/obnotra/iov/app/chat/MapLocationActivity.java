/*
 * Shows a single location on a Baidu map and, in quote mode, lets the user send the car's position
 * back as a quote. getIntentData picks the mode from the position type: quote mode fetches the
 * car's coordinates from the server, and other modes read them from the Intent. initView creates
 * the map manager and its listeners and, outside quote mode, calls showPosition, which converts
 * car coordinates, places one marker, centers on it and opens its pop view. In quote mode the
 * header action snapshots a square of the map, saves it, asks the server for a quote and returns
 * it as the activity result.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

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
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

/*
 * 位置信息界面
 */
public class MapLocationActivity extends BaseActivity {

    /**
     * Position types read from the Intent. They decide the marker icon, whether the center button
     * shows, whether coordinates need converting and whether the quote action exists.
     */
    public static final int LOCATION_TYPE_DEVICE = 16;// 手机设备
    public static final int LOCATION_TYPE_CAR = 17;// 车
    public static final int LOCATION_TYPE_MERCHANT = 18;// 商家
    public static final int LOCATION_TYPE_QUOTE_CAR = 19;// 引用车位置
    public static final int LOCATION_TYPE_ACTIVITY = 20;// 活动位置

    /**
     * The -1 default sits below the threshold of 1 that the validity checks use, so an unset
     * coordinate is reported as a parameter error or a location failure.
     */
    private double mLat = -1;// 纬度
    private double mLng = -1;// 经度
    private String displayName = "";// 显示名称
    /**
     * Set only when the Intent carries a non-empty car id; used by both the car status request and
     * the quote request.
     */
    private String mCid;// 车Id

    private int mLocationType;
    /**
     * Set by the snapshot callback; getQuote attaches the saved image path to the quote only when
     * this is true.
     */
    private boolean mIsSaveSuccess;

    private PeldenoMapManager mMapManager;
    private MapPopViewController mMapPopViewController;

    @InjectView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;
    @InjectView(R.id.root_layout)
    RelativeLayout mRootView;

    /**
     * Holds the markers showPosition has added; onDestroy empties it.
     */
    private List<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * The displayed location in Baidu coordinates, which the car-center button recenters on; null
     * until showPosition runs.
     */
    private PeldenoMapLatLng mPoint;
    private CoordinateType coordinateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        bindHeaderView();
        ButterKnife.inject(mActivity);
        // getIntentData must precede initView so that mLocationType, displayName and the
        // coordinates are known when the map is set up.
        getIntentData();
        initView();
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        if (MyTextUtils.isNotEmpty(IntentExtra.getCarId(intent))) {
            mCid = IntentExtra.getCarId(intent);
        }
        // Quote mode ignores Intent coordinates and requests the car's current position instead.
        // The response's call to showPosition uses mMapManager, which initView creates right after
        // this method returns.
        if (mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            mBlockDialog = new BlockDialog(mActivity);
            setRightTitle(getString(R.string.quote));
            getCarPosition();
        } else {
            mLat = IntentExtra.getPositionLat(intent);
            mLng = IntentExtra.getPositionLng(intent);
            // Example: type 17 with lat 39.9 and lng 116.4 passes. A type outside the four listed,
            // such as 21, or a coordinate left at -1 shows a parameter error, yet the screen still
            // opens and initView still calls showPosition.
            if ((mLocationType != LOCATION_TYPE_CAR &&
                    mLocationType != LOCATION_TYPE_DEVICE &&
                    mLocationType != LOCATION_TYPE_MERCHANT &&
                    mLocationType != LOCATION_TYPE_ACTIVITY) ||
                    mLat < 1 || mLng < 1) {
                ToastUtils.showFailure(mActivity, getString(R.string.param_error));
            }
        }
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(displayName);

        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        // Car, quote-car and activity types show the center button with their own icon, while
        // device and merchant types hide it. Other values leave the button as laid out.
        switch (mLocationType) {
            case LOCATION_TYPE_CAR:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_car_position_btn);
                break;
            case LOCATION_TYPE_QUOTE_CAR:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_car_position_btn);
                break;
            case LOCATION_TYPE_DEVICE:
                ViewUtils.gone(mCarLocationBtn);
                break;
            case LOCATION_TYPE_MERCHANT:
                ViewUtils.gone(mCarLocationBtn);
                break;
            case LOCATION_TYPE_ACTIVITY:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_activity_position_btn);
                break;
        }
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, false, null);
        mMapPopViewController.setNavBtnBg(R.drawable.route_plan_btn_bg_selector);
        // Only the location marker toggles its pop view. It opens when no info window is showing
        // and closes otherwise, offset by -30 dp converted to pixels.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // 弹出或收起popView
                if (marker != null) {
                    if ("location_Point".equals(marker.getType())) {
                        mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed(),
                                ImageUtils.dip2px(mActivity, -30));
                    }
                }
            }
        });

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // mMapManager is nulled in onDestroy, so this handler and the delayed task below
                // check it before use.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);// 展示精度大小
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The scale control appears while the map moves and is hidden one second after a
                // move ends.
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
        // Quote mode shows the position only after getCarPosition's response arrives.
        if (mLocationType != LOCATION_TYPE_QUOTE_CAR) {
            showPosition();
        }
    }

    private void showPosition() {
        mPoint = new PeldenoMapLatLng(mLat, mLng);
        coordinateType = CoordinateType.BD09_LL;
        // Car positions are converted from WGS84 to Baidu coordinates in place. Device, merchant
        // and activity positions are used as they are, already in BD09LL.
        if (mLocationType == LOCATION_TYPE_CAR || mLocationType == LOCATION_TYPE_QUOTE_CAR) {// 收到或者发送过来的车位置为wgs84坐标
            // 设备的位置为bd09ll坐标,如果来源不同，记得修改
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(mPoint);
        }

        final PeldenoMapMarker peldenoMapMarker = new PeldenoMapMarker();
        // A type outside these five gets no icon set on the marker.
        if (mLocationType == LOCATION_TYPE_CAR || mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_car);
        } else if (mLocationType == LOCATION_TYPE_DEVICE) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_person);
        } else if (mLocationType == LOCATION_TYPE_MERCHANT) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_merchant);
        } else if (mLocationType == LOCATION_TYPE_ACTIVITY) {
            peldenoMapMarker.setMarkerSrcId(R.drawable.position_mask_activity);
        }
        peldenoMapMarker.setType("location_Point");
        peldenoMapMarker.setLatLng(mPoint);
        // Clearing first keeps a single marker on the map even if showPosition runs again.
        mMapManager.clearMapMarkers();
        mMapManager.addOverlayItem(peldenoMapMarker);
        mMapManager.setCenter(mPoint);
        mMapManagerMarkers.add(peldenoMapMarker);
        // The pop view opens after 500 ms rather than at once, with the same -30 dp offset the
        // click handler uses.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mMapPopViewController.setPopView(peldenoMapMarker, true, ImageUtils.dip2px(mActivity, -30));
            }
        }, 500);
    }

    private void getCarPosition() {
        // The blocking dialog stays up during the request and is dismissed in each of the success,
        // failure and error callbacks before the result is handled.
        mBlockDialog.show();
        CarWebService.getInstance().getUserCarStatus(true, mCid,
                new MyAppServerGetTaskCallback<GetUserCarHomeStatusTask.QueryParams,
                        GetUserCarHomeStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.QueryParams queryParams,
                                          Void aVoid, GetUserCarHomeStatusTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A missing result or a coordinate below 1 is treated like a failed
                        // request: the failure dialog is shown and, once confirmed, the activity
                        // finishes.
                        if (resJO.result == null || (resJO.result.lat < 1)
                                || (resJO.result.lng < 1)) {
                            setLocFailDialog();
                        } else {
                            mLat = resJO.result.lat;
                            mLng = resJO.result.lng;
                            showPosition();
                        }
                    }

                    @Override
                    public void onFailure(GetUserCarHomeStatusTask.QueryParams queryParams,
                                          Void aVoid, GetUserCarHomeStatusTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        setLocFailDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        setLocFailDialog();
                    }

                    @Override
                    public boolean acceptResp() {
                        // The response is accepted only while the activity has not been destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void setLocFailDialog() {
        // Confirming the alert finishes the activity, so any location failure ends the screen.
        DialogUtils.showAlertDialog(mActivity, "提示", "驾图盒子无数据，定位车辆位置失败", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        // Recenters on mPoint, the location placed by showPosition.
        mMapManager.setCenter(mPoint);
    }

    @OnClick(R.id.map_device_location_btn)
    void onSetMapCenterForDevice() {
        PeldenoMapLatLng point = mMapManager.getCurrLocation();
        // The device fix must be non-null with both coordinates above 1; otherwise a toast asks
        // the user to try later.
        if (point != null && point.lat > 1 && point.lng > 1) {
            mMapManager.setCenter(point);
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @OnClick(R.id.header_right_title)
    void quoteCarPosition() {
        // Without a known position no quote can be made, and the same failure dialog ends the
        // screen.
        if ((mLat > 1) && (mLng > 1)) {
            mBlockDialog.show();
            // Crops a square whose side is the root view's width, centered vertically. Example: a
            // 1080x1600 root gives size (1600-1080)/2 = 260 and the rect (0, 260, 1080, 1340).
            int size = (mRootView.getHeight() - mRootView.getWidth()) / 2;
            mMapManager.captureMap(new Rect(0, size, mRootView.getWidth(),
                            mRootView.getWidth() + size),
                    new BaiduMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bitmap) {
                            mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                            // The quote request runs even if saving the snapshot failed; in that
                            // case mIsSaveSuccess keeps the image out of the result.
                            getQuote(mLat, mLng);
                        }
                    });
        } else {
            setLocFailDialog();
        }
    }

    // 获取引用车位置
    private void getQuote(double lat, double lng) {
        QuoteCarPositionTask.Data data = new QuoteCarPositionTask.Data();
        data.cid = mCid;
        data.lat = lat;
        data.lng = lng;
        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteCarPosition(true, mCid, data,
                new MyAppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.
                        BodyJO, QuoteCarPositionTask.ResJO>() {

                    @Override
                    public void onSuccess(QuoteCarPositionTask.QueryParams queryParams, QuoteCarPositionTask.BodyJO
                            bodyJO, QuoteCarPositionTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Only a non-null result produces a quote; otherwise the dialog closes and
                        // the screen stays open.
                        if (resJO.result != null) {
                            CommentQuoteData quoteData = new CommentQuoteData();
                            quoteData.des = resJO.result.des;
                            quoteData.data.url = resJO.result.url;
                            if (mIsSaveSuccess) {
                                quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                            }
                            Intent intent = new Intent();
                            // The quote is returned under the "data" extra with RESULT_OK before
                            // the activity finishes.
                            intent.putExtra("data", quoteData);
                            setResult(RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onFailure(QuoteCarPositionTask.QueryParams queryParams,
                                          QuoteCarPositionTask.BodyJO bodyJO,
                                          QuoteCarPositionTask.ResJO resJO) {
                        // A server-reported failure only closes the dialog, leaving the quote
                        // action available to try again.
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle forward checks for null because onDestroy releases the manager.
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
        // Release errors are caught and printed so that destroying the activity does not fail on
        // them. The manager is nulled so that pending map callbacks skip it.
        try {
            mMapManagerMarkers.clear();
            if (mMapManager != null) {
                mMapManager.onDestroy();
                mMapManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
