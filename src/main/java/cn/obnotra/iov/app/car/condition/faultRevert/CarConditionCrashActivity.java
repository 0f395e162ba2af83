/*
 * Shows a vehicle crash's track on a map, with a swipeable pager of track nodes, loaded either by
 * the crash time from the intent or by a share id. onCreate binds the views; initData then reads
 * the intent, builds the map manager, controller and pager, and starts at most one track request.
 * On success, successRequest hands the nodes to the controller, which draws them and names the car
 * board node. That node centres the map, gives the address lookup its location and fills the crash
 * reports. mList and the pager adapter hold the same nodes, so selecting a page recentres the map
 * and updates the controller's selected node. The owner can mark the crash as real or as a false
 * alarm, open a rescue URL, or share a map snapshot together with a share id.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.ReverseGeoCodeResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.obnotra.iov.app.share.listener.CrashShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarCrashWrongReportTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackForIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the pager's page-change listener; only onPageSelected does any work.
 */
public class CarConditionCrashActivity extends BaseDetectActivity implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.crash_pager)
    ViewPager mViewPager;
    @InjectView(R.id.crash_bottom)
    RelativeLayout mBottom;
    @InjectView(R.id.crash_text_content)
    TextView mCrashDec;
    @InjectView(R.id.crash_text_button)
    Button mCrashButton;
    @InjectView(R.id.lin_viewPage)
    LinearLayout mLinPager;
    @InjectView(R.id.header_right_icon)
    ImageButton mHeaderRightBtn;
    @InjectView(R.id.root_layout)
    RelativeLayout mRootView;
    @InjectView(R.id.lin_crash_head_tip)
    LinearLayout mLinHeadTipLayout;

    PeldenoMapManager mMapManager;
    /**
     * Filled from the same list as mList, so a pager position indexes both.
     */
    CrashAdapter<CrashNode> mAdapter;

    List<CrashNode> mList;
    /**
     * Declared as the handler type but holds a CrashController. It turns mList into map drawings
     * and picks mCarBoard.
     */
    private CrashPlayBackHandler mController;
    /**
     * Null until a track loads; goNoCrash and goCrash refuse to report while it is null.
     */
    private CrashNode mCarBoard;

    private PageInfo mLastPageInfo;
    private PeldenoSearch mPeldenoSearch;

    /**
     * -1 means no crash time came with the intent. It decides which track request runs and blocks
     * sharing.
     */
    private long mTime = -1;
    /**
     * -1 when the intent carries no crash type; TYPE_SHARE marks a screen opened from a share.
     */
    private int mType = -1;
    private String mCarId;
    private String mShareId;
    private boolean mIsShowShareBtn;
    /**
     * Defaults to true but is recomputed in initData from the user id and car id.
     */
    private boolean mIsMyCar = true;
    private int adFromType;
    private boolean mIsFunctionRescueServiceEnabled;

    /**
     * Server handling state: 0 shows the head tip and bottom, 1 only the bottom, 2 neither. It
     * stays 0 on the share-id path.
     */
    private int mCrashType;
    /**
     * Empty until the time-based track returns; sent back with false-alarm or crash reports.
     */
    private String mCrashDin;

    public static final int TYPE_SHARE = 1;

    public CarConditionCrashActivity() {
        mList = new ArrayList<>();
        mCrashType = 0;
        mCrashDin = "";
        mIsFunctionRescueServiceEnabled = false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.inject, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_condition_car_safe_state_crash);
        bindHeaderView();
        ButterKnife.inject(this);
        mIsFunctionRescueServiceEnabled = ProductConfigs.getInstance().funcEnabledRescueService();

        // initView runs first so that initData can replace its default header title with a
        // detection title from the intent.
        initView();
        initData();
    }

    private void initView() {
        setHeaderTitle(getString(R.string.CarConditionCrashActivity_title));
        setLeftTitle();
        setPageInfoStatic();
        setRightIcon(R.drawable.head_share_btn);
    }

    private void initData() {
        mBlockDialog = new BlockDialog(CarConditionCrashActivity.this);
        mPeldenoSearch = new PeldenoSearch();
        mBlockDialog = new BlockDialog(mActivity);
        mCarId = IntentExtra.getCarId(getIntent());
        mShareId = IntentExtra.getShareId(getIntent());
        mType = IntentExtra.getCrashType(getIntent());

        mIsShowShareBtn = IntentExtra.getIsShowBtn(getIntent());
        adFromType = IntentExtra.getAdFromType(getIntent());
        // When false, the head tip, share icon and rescue button are hidden once the track loads.
        mIsMyCar = CarData.getInstance(this).isMyCar(getUserId_2(), mCarId);

        final String title = IntentExtra.getDetectionTitle(getIntent());
        // A custom title is applied only when no crash type came with the intent.
        if (MyTextUtils.isNotBlank(title) && mType == -1) {
            setHeaderTitle(title);
        }
        controlViewVisible();
        // The map manager must exist before CrashController is built, because the controller
        // receives it.
        initMapFragment();

        mLastPageInfo = IntentExtra.getPageInfo(getIntent());
        mController = new CrashController(mActivity, mMapManager);

        mAdapter = new CrashAdapter<>(getFragmentManager());

        // With clipping off, neighbouring pages draw beyond the pager inside mLinPager; three
        // pages on each side are kept alive.
        mLinPager.setClipChildren(false);
        mViewPager.setClipChildren(false);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);
        // Touches on the wider wrapper are forwarded to the pager, so swiping on the visible side
        // pages still scrolls it.
        mLinPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        final GetCarConditionTask.IllegalFireTowCrashOpenDoorData data = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
        final GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item datas = IntentExtra.getNoticeCrashIllegalOpenDoorItemData(getIntent());
        // If both intent payloads are present, the notice item's time wins because it is read
        // second.
        if (data != null) {
            mTime = data.time;
        }
        if (datas != null) {
            mTime = datas.time;
        }
        // At most one request runs. A share screen without a time loads by share id, and a time
        // without a share id loads by time. Any other combination sends nothing and leaves the
        // placeholder text in place.
        if (mTime == -1 && MyTextUtils.isNotBlank(mShareId) && mType == TYPE_SHARE) {
            getCrashTrackFoeId();
        }
        if (mTime != -1 && MyTextUtils.isBlank(mShareId)) {
            getCrashTrack();
        }


    }

    /**
     * 根据碰撞处理状态控制头部提示和底部的显示
     */
    private void controlCrashType() {

        // Share screens and other users' cars never show the head tip or share icon. mBottom is
        // left as showBottom set it.
        if ((TYPE_SHARE == mType) || !mIsMyCar) {
            ViewUtils.gone(mLinHeadTipLayout, mHeaderRightBtn);
            return;
        }

        // For example, state 1 shows the bottom and hides the tip, the same result as a successful
        // goCrash. Values outside 0 to 2 change nothing.
        switch (mCrashType) {
            case 0:
                ViewUtils.visible(mLinHeadTipLayout, mBottom);
                break;
            case 1:
                ViewUtils.visible(mBottom);
                ViewUtils.gone(mLinHeadTipLayout);
                break;
            case 2:
                ViewUtils.gone(mLinHeadTipLayout, mBottom);
                break;
            default:
                break;
        }
    }

    private void controlViewVisible() {
        // Share icon visibility comes only from the intent flag; controlCrashType may hide it
        // again later.
        if (mIsShowShareBtn) {
            ViewUtils.visible(mHeaderRightBtn);
        } else {
            ViewUtils.gone(mHeaderRightBtn);
        }
    }


    private void initMapFragment() {
        // Placeholder until the reverse geocode in showBottom replaces it with the crash address.
        mCrashDec.setText(getString(R.string.place_analysis_ing));
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(),
                R.id.baidu_map_fragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The null check covers callbacks that arrive after onDestroy has cleared the
                // manager.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale one second after the map stops moving. The delayed task checks
                // the manager again because the activity may be destroyed by then.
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
    }

    /**
     * 碰撞轨迹获取
     */
    private void getCrashTrack() {

        final CarWebService service = CarWebService.getInstance();
        // Time-based request. Besides the nodes it records crashType and din, which drive
        // controlCrashType and the report calls.
        service.getCrashTrackForId(true, mTime, mCarId, new MyAppServerGetTaskCallback<GetCarFaultPlayBackTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO>() {

            @Override
            public void onSuccess(GetCarFaultPlayBackTask.QueryParams queryparams, Void body, GetCarFaultPlayBackBaseTask.ResJO resjo) {
                // A response without a result shows a failure toast and leaves the pager empty.
                if (resjo != null && resjo.result != null) {
                    mCrashType = resjo.result.crashType;
                    mCrashDin = resjo.result.din;
                    mList = resjo.result.items;
                    mAdapter.addAll(mList);
                    successRequest();
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                }
            }

            @Override
            public void onFailure(GetCarFaultPlayBackTask.QueryParams queryparams, Void body, GetCarFaultPlayBackBaseTask.ResJO resjo) {
                ToastUtils.showFailure(mActivity, resjo);

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);

            }

            // Returns false once the activity is destroyed, so the response is not accepted after
            // that point.
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }

    /**
     * 分享用碰撞轨迹获取
     */
    private void getCrashTrackFoeId() {
        final CarWebService service = CarWebService.getInstance();
        // Share-id request. Only the nodes are kept, so mCrashType stays 0 and mCrashDin stays
        // empty. controlCrashType returns early for TYPE_SHARE before reading either.
        service.getCrashTrackForId(true, mShareId, mCarId, new MyAppServerGetTaskCallback<GetCarFaultPlayBackForIdTask.QueryParams, GetCarFaultPlayBackBaseTask.ResJO>() {
            @Override
            public void onSuccess(GetCarFaultPlayBackForIdTask.QueryParams queryparams, Void body, GetCarFaultPlayBackBaseTask.ResJO resjo) {
                if (resjo != null && resjo.result != null) {
                    mList = resjo.result.items;
                    mAdapter.addAll(mList);
                    successRequest();
                } else {
                    ToastUtils.showFailure(mActivity, getString(R.string.CarConditionCrashActivity_tips_failure));
                }
            }

            @Override
            public void onFailure(GetCarFaultPlayBackForIdTask.QueryParams queryparams, Void body, GetCarFaultPlayBackBaseTask.ResJO resjo) {
                ToastUtils.showFailure(mActivity, resjo);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });

    }

    /**
     * 上报碰撞判断结果
     */
    private void requestWrongCrash(final String codeNumber, final long time, final int crashType, final String din) {
        // The blocking dialog is dismissed in every outcome below.
        mBlockDialog.show();
        final CarWebService service = CarWebService.getInstance();
        service.requestCarCrashWrongReport(true, codeNumber, mCarId, time, crashType, din,
                new MyAppServerTaskCallback<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO>() {
                    @Override
                    public void onSuccess(CarCrashWrongReportTask.QueryParams queryparams, CarCrashWrongReportTask.BodyJO body, CarCrashWrongReportTask.ResJO resjo) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.req_crash_report_success));
                        ViewUtils.gone(mLinHeadTipLayout);
                        // Follows controlCrashType's states: 1 keeps the bottom and 2 hides it.
                        // The tip is hidden in both cases.
                        if (crashType == 1) {
                            ViewUtils.visible(mBottom);
                        } else if (crashType == 2) {
                            ViewUtils.gone(mBottom);
                        }

                    }

                    @Override
                    public void onFailure(CarCrashWrongReportTask.QueryParams queryparams, CarCrashWrongReportTask.BodyJO body, CarCrashWrongReportTask.ResJO resjo) {
                        ToastUtils.showFailure(mActivity, resjo);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    private void successRequest() {
        // The controller must process mList before it draws or names the car board.
        mController.dealData(mList);
        mController.drawAll();
        mCarBoard = (CrashNode) mController.getCarBoard();
        // Posted so the pager has taken the adapter's new pages before setCurrentItem runs. For
        // zIndex 0 the pager is already on item 0 and raises no onPageSelected, so the selection
        // is switched here directly.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mCarBoard != null && mCarBoard.location != null) {
                    if (mMapManager != null) {
                        mMapManager.setCenter(mCarBoard.location);
                        mViewPager.setCurrentItem(mCarBoard.zIndex);
                        if (mCarBoard.zIndex == 0) {
                            mAdapter.switchSelect(mCarBoard.zIndex);
                        }
                    }
                }
            }
        });
        // showBottom runs before controlCrashType, which can hide the bottom again for state 2.
        showBottom();
        controlCrashType();
    }

    /**
     * The rescue button hides if this is a share screen, the rescue feature is off, or the car
     * belongs to another user. The address lookup runs only when the car board has a location.
     */
    private void showBottom() {
        // 只有车辆配置了救援服务才显示。
        if (mType == TYPE_SHARE || !mIsFunctionRescueServiceEnabled || !mIsMyCar) {
            ViewUtils.gone(mCrashButton);
        } else {
            ViewUtils.visible(mCrashButton);
        }
        //设置碰撞的位置
        if (mCarBoard != null && mCarBoard.location != null) {
            ViewUtils.visible(mBottom);
            // The listener is set before the request so the result reaches mCrashDec. A null
            // result keeps the placeholder.
            mPeldenoSearch.setOnReverseGeocodeListener(new ISearch.OnReverseGeocodeListener() {

                @Override
                public void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    if (reverseGeoCodeResult != null) {
                        mCrashDec.setText(reverseGeoCodeResult.getAddress());
                    }
                }
            });
            mPeldenoSearch.requestReverseGeocode(mPeldenoSearch.getReverseGeoCodeOption(mCarBoard.location));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // The adapter and mList share positions, so position picks the node that page shows. A
        // node without a location changes only the highlight.
        mAdapter.switchSelect(position);
        final CrashNode node = mList.get(position);
        if (node != null && node.location != null) {
            if (mMapManager != null) {
                mMapManager.setCenter(node.location);
            }
            mController.updateSelectNode(node);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 是误报
     */
    @OnClick(R.id.button_crash_none)
    public void goNoCrash() {
        // Reports crashType 2, the false-alarm state, with the car board's code and car time and
        // the din from the time-based track.
        if (mCarBoard == null) {
            ToastUtils.show(mActivity, getString(R.string.data_parsing_error));
        } else {
            requestWrongCrash(mCarBoard.codeinteger, mCarBoard.cartime, 2, mCrashDin);
        }

    }

    /**
     * 碰撞
     */
    @OnClick(R.id.button_crash_year)
    public void goCrash() {
        if (mCarBoard == null) {
            ToastUtils.show(mActivity, getString(R.string.data_parsing_error));
        } else {
            // crashType 1 confirms the crash with the same car board values.
            requestWrongCrash(mCarBoard.codeinteger, mCarBoard.cartime, 1, mCrashDin);
        }
    }
    /*救援*/
    @OnClick(R.id.crash_text_button)
    public void goSave() {
        // Fetches a URL for the ad source adFromType and opens it only when a non-empty one comes
        // back.
        DayReportNotifySkip.getAdUrl(mActivity, adFromType, 6, mCarId, new DayReportNotifySkip.GetAdUrlCallBack() {
            @Override
            public void onSuccess(String url) {
                if (!MyTextUtils.isEmpty(url)) {
                    PeldenoDataUtils.openUrl(mActivity, url, "jump_mode_normal");
                }
            }
        });
    }
    /*分享*/
    @OnClick(R.id.header_right_icon)
    public void goShare() {
        // Without a crash time or car id there is nothing to share. This covers every share-id
        // screen, where mTime stays -1.
        if (mTime == -1 || MyTextUtils.isBlank(mCarId)) {
            return;
        } else {
            mBlockDialog.show();
            // Captures a centred square as wide as the root. With a 1080x1920 root, top is 420 and
            // bottom is 1500, giving a 1080x1080 area.
            int top = (mRootView.getHeight() - mRootView.getWidth()) / 2;
            int right = mRootView.getWidth();
            int bottom = right + top;
            mMapManager.captureMap(new Rect(0, top, right, bottom), new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // The map snapshot is written to a temporary image file.
                    ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                }
            });
        }

        final CarWebService service = CarWebService.getInstance();
        // The share-id request runs alongside the snapshot, and the dialog shown above is
        // dismissed when it answers.
        service.getCrashTrackSharedId(true, mTime, mCarId,
                new MyAppServerTaskCallback<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarFaultPlaySharedIdTask.QueryParams queryparams, GetCarFaultPlaySharedIdTask.BodyJO body, GetCarFaultPlaySharedIdTask.ResJO resjo) {
                        mBlockDialog.dismiss();
                        if (resjo != null && resjo.result != null) {
                            // The returned id replaces mShareId and goes into the share message
                            // with the crash time and returned URL.
                            mShareId = resjo.result.id;
                            final SendCrashMsg message = new SendCrashMsg(mCarId, mShareId, mTime, resjo.result.url);
                            CrashShareListener listener = new CrashShareListener(mActivity, message);
                            ShareUtils.showSharePlatformDialog(
                                    mActivity,
                                    200,
                                    listener,
                                    null,
                                    null);
                        }
                    }

                    @Override
                    public void onFailure(GetCarFaultPlaySharedIdTask.QueryParams queryparams, GetCarFaultPlaySharedIdTask.BodyJO body, GetCarFaultPlaySharedIdTask.ResJO resjo) {
                        ToastUtils.showFailure(mActivity, resjo);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError(mActivity);
                        mBlockDialog.dismiss();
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
        // Lifecycle calls are passed on to the map manager while it exists.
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
        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Cleared so that map callbacks and posted tasks that check it skip their work.
            mMapManager = null;
        }
        if (mPeldenoSearch != null) {
            // Releases the search object used for the crash address lookup.
            mPeldenoSearch.destroy();
        }
    }

}
