/*
 * Shows one recorded vehicle track, or a track merged from several, on a map, and lets the user
 * trim it, share it, quote it, collect it or merge it. onCreate reads the intent and sets up the
 * views, the map and a 100-tick range bar, then loads points. getTrackPoints or getMergePoint
 * fetch them, handleMakerAndShowTrackInfo places the start and end markers, addresses and
 * statistics, and handleTrackDrawLine splits the polyline into batches that HandlePointHandler
 * draws. Moving the range bar re-slices the loaded points into mCutPointList and redraws them. The
 * header action chosen by the start type then sends that range, bounded by mStartTimeEdit and
 * mEndTimeEdit, to chat, a share dialog, a quote result or a merge request. The static isDrawing
 * flag blocks overlapping loads; it is cleared when the last line batch is drawn, when a load
 * fails or yields nothing, and in onDestroy.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageButton;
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
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.car.track.data.TrackDetailData;
import cn.obnotra.iov.app.car.track.data.TrackDetailInfo;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.NewLabelData;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.obnotra.iov.app.share.listener.TraceShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.CollectTrackTask;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;
import cn.obnotra.iov.app.webapi.task.GetNewDriveActionTask;
import cn.obnotra.iov.app.webapi.task.GetTrackInfoTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.edmodo.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in initRangeBar through addMyCallBack, so onRangeBarActionUp runs whenever the user
 * releases a range-bar thumb.
 */
public class TrackDetailActivity extends BaseActivity implements RangeBar.MyCallBack {

    // 开始绘制轨迹标志
    public static boolean isDrawing = false;
    private static final String ACTION_ID = "actionId";

    /**
     * Message codes for HandlePointHandler: the first fits the map to the track's bounds, the
     * second draws one batch of polyline segments.
     */
    private static final int HAND_FRAME_POINT_MESSAGE = 0x12FB;
    private static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF;
    /**
     * arg1 values on a line-batch message. handleTrackDrawLine passes the literals 2 and 1, which
     * match these, and only LAST_TRACK clears isDrawing.
     */
    private static final int NOT_LAST_TRACK = 2;
    private static final int LAST_TRACK = 1;

    /**
     * Becomes true on any map touch and stays true afterwards. It is passed to
     * TrackDetailUtils.showMergePointAtMap after every map move.
     */
    private boolean isUserTouchMap;

    private PeldenoMapManager mMapManager;
    private MapPopViewController mMapPopViewController;
    /**
     * The markers the popup controller resets and showDriveActionPopUpWindow searches. It begins
     * with the start and end markers, and mHandler appends drive-action markers after them.
     */
    private List<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * A single start marker and a single end marker, created once in initMap. They are
     * repositioned by TrackDetailUtils.addStartEndMaker rather than recreated.
     */
    private PeldenoMapMarker mBeginMarker, mEndMarker;

    @InjectView(R.id.track_range_bar_ll)
    RelativeLayout mRangeBarLayout;
    @InjectView(R.id.track_range_bar_empty)
    RelativeLayout mRangeBarEmptyLayout;
    @InjectView(R.id.track_range_bar)
    RangeBar mRangeBar;
    @InjectView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @InjectView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @InjectView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @InjectView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.time_unit)
    TextView mTimeUnit;
    @InjectView(R.id.average_speed_tv)
    TextView mAveSpeed;
    @InjectView(R.id.max_speed_tv)
    TextView mMaxSpeed;
    @InjectView(R.id.drive_action_des)
    TextView mDriveActionDes;
    @InjectView(R.id.header_right_sub_icon)
    ImageButton mHeadShareBtn;
    @InjectView(R.id.header_right_icon)
    ImageButton mHeadConfirmBtn;
    @InjectView(R.id.drive_action_btn)
    ImageButton mDriveActionBtn;
    @InjectView(R.id.header_right_title)
    TextView mHeadCompleteTv;
    @InjectView(R.id.data_layout)
    RelativeLayout mRootView;
    @InjectView(R.id.shade_view)
    LinearLayout mShadeView;
    @InjectView(R.id.person_nav_btn)
    ImageButton mNaviSelfBtn;

    /**
     * Set by setShareBtn and cleared by reSetTrack. While it is true, back navigation restores the
     * full track instead of leaving the screen.
     */
    private boolean isEditMode;
    /**
     * The result of saving the most recent map snapshot. Quote results attach the image path only
     * when it is true.
     */
    private boolean mIsSaveSuccess;
    /**
     * The last thumb indices the server accepted statistics for. A failed or empty statistics
     * fetch snaps the thumbs back to them. The defaults 0 and 99 are the two ends of the 100-tick
     * bar.
     */
    private int mLeftIndex = 0;

    private int mRightIndex = 99;

    /**
     * Set on every thumb release. setComplete clears it after reporting the quote-edit event, so
     * one edit session reports the event once.
     */
    private boolean isEdit = false;

    /**
     * Also set on every thumb release. It is cleared after the share-edit event is reported, by
     * setComplete or by back navigation out of edit mode.
     */
    private boolean isShareEdit = false;

    /**
     * Its messages are removed in onDestroy, so batches still queued are not drawn after the
     * screen is gone.
     */
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler();

    /**
     * The full loaded track. TrackDetailUtils slices it by range-bar index into mCutPointList.
     */
    private List<TrackPoint> mTrackPointList = new ArrayList<>();
    /**
     * The range currently selected. convertList and reSetTrack make it equal to the whole track,
     * and onRangeBarActionUp replaces it with a slice.
     */
    private List<TrackPoint> mCutPointList = new ArrayList<>();
    /**
     * The merge points of a merged track, from TrackDetailUtils.getMergeList. onRangeBarActionUp
     * intersects them with the cut to place markers.
     */
    private List<TrackPoint> mMergePointList = new ArrayList<>();
    /**
     * Markers for the merge points inside the current cut. They are passed to showMergePointAtMap
     * on every map move.
     */
    private List<PeldenoMapMarker> mCutMergeMakers = new ArrayList<>();
    /**
     * Drive actions from the last successful fetch. Turning display on in clickDriveAction, or
     * calling reSetTrack, redraws from this list without a new request.
     */
    private List<DriveAction> mTrackDriveActionList = new ArrayList<>();

    /**
     * Toggled by clickDriveAction. While it is false, fetched drive actions are cached but not
     * drawn.
     */
    private boolean mIsShowDriveAction = true;

    private CarInfo mCarInfo;
    private String instruct;
    private String mCid;
    /**
     * The track ids sent to the server by mergeListPreview. With no list, the merge preview does
     * nothing.
     */
    private ArrayList<MergeTrackData> mTrackIdList;
    /**
     * Selects the merged-track endpoints for points, statistics, drive actions, collection type
     * and quoting throughout the class.
     */
    private boolean isMergeListFrom;
    /**
     * mStartTime and mEndTime are the intent's range and are used for loading points. The *Edit
     * pair holds the bounds of the current cut and is sent when sharing or quoting.
     */
    private long mStartTime;
    private long mEndTime;
    private long mStartTimeEdit;
    private long mEndTimeEdit;
    private String mGroupId;
    private String mGroupType;
    private String mTraceId;
    /**
     * Decides which header actions appear, whether the range bar is offered, and what the
     * completion button does.
     */
    private TrackListActivity.StartType mStartType;
    private boolean isShareType;
    private DriveAction mDriveAction;
    /**
     * Cached statistics, possibly from the intent. When present and the range is unedited, they
     * are shown without a request, and share and quote payloads read their figures from here.
     */
    private TrackInfo mTraceStaticsInfo;
    /**
     * Mirrors the server's collected flag. It is updated only when a collect or uncollect request
     * succeeds.
     */
    private boolean mIsCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls run in a required order. inject needs the inflated layout, getIntentExtra must
        // set mCarInfo, mStartType and mDriveAction before initView reads them, and initMap must
        // create the map manager and the start and end markers before initData's loads draw with
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        getIntentExtra();

        initView();
        initMap();
        initRangeBar();
        initData();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mTraceId = IntentExtra.getTraceId(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        isShareType = IntentExtra.getIsShareType(intent);
        mDriveAction = IntentExtra.getDriveAction(intent);
        mTraceStaticsInfo = IntentExtra.getTraceDomain(intent);
        CarData carData = getAppHelper().getCarData();

        mTrackIdList = IntentExtra.getTrackIdList(intent);
        isMergeListFrom = IntentExtra.getIsMergeList(intent);

        // mCarInfo is found by the current user id and the car id from the intent. Every own-car
        // check below calls isMyCar on it without a null check, so the car must resolve here.
        mCarInfo = carData.getCarInfo(getUserId_2(), mCid);
    }

    @SuppressWarnings("deprecation")
    private void initView() {

        setLeftTitle();

        // The header reads as drive-action detail when the intent carried a DriveAction, and as
        // track detail otherwise.
        setHeaderTitle(mDriveAction != null ? getString(R.string.drive_act) : getString(R.string.track_detail));
        //页面统计
        setPageInfoStatic();

        mHeadShareBtn.setImageResource(R.drawable.head_share_btn);
        mHeadShareBtn.setPadding(mHeadShareBtn.getPaddingLeft(), 0, ImageUtils.dip2px(mActivity, 17), 0);
        mHeadConfirmBtn.setImageResource(R.drawable.collection_btn_selector);

        // The overlay appears only on the first visit. The flag is written false at once, so later
        // visits skip it even if this overlay is never dismissed.
        if (SharedPreferencesUtils.getIsFirstEnterTrackDetail(mActivity)) {
            ViewUtils.visible(mShadeView);
            SharedPreferencesUtils.putIsFirstEnterTrackDetail(mActivity, false);
        }
        // Ownership is decided by whether the car belongs to the current user, and it drives every
        // header-action choice below.
        setTraceUi(mCarInfo.isMyCar(getUserId_2()));
    }

    /**
     * For another user's track every header action is hidden. For an own track the start type
     * picks either the text completion button, with a label per type, or the share and collect
     * icons. Types not listed leave visibility unchanged.
     */
    private void setTraceUi(boolean isMyOwnTrace) {
        if (isMyOwnTrace) {
            switch (mStartType) {
                case MERGE_PREVIEW:
                    mHeadCompleteTv.setText("完成");
                    setHeaderTitle("轨迹预览");
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn);
                    ViewUtils.visible(mHeadCompleteTv);
                    break;
                case CHAT_PERSON:
                case CHAT_CIRCLE:
                case DIRECTING_WAY:
                    mHeadCompleteTv.setText("确定");
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn);
                    ViewUtils.visible(mHeadCompleteTv);
                    break;
                case DAY_REPORT:
                case CHAT_CAR:
                case CHAT_CAR_LIST:
                    ViewUtils.gone(mHeadCompleteTv);
                    ViewUtils.visible(mHeadShareBtn, mHeadConfirmBtn);
                    break;

                case QUOTATION:
                    mHeadCompleteTv.setText("引用");
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn);
                    ViewUtils.visible(mHeadCompleteTv);
                    break;
                case PREVIEW_QUOTATION:
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn, mHeadCompleteTv);
                    break;
                default:
                    break;
            }
        } else {
            ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn, mHeadCompleteTv);
        }


        // The self-location button depends only on the share flag, not on ownership.
        if (isShareType) {
            ViewUtils.visible(mNaviSelfBtn);
        }

    }

    private void initMap() {

        // The map manager is built with the application context. onDestroy later sets it to null,
        // which is why every map call in this class checks it first.
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);

        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, true,
                new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(PeldenoMapMarker excludedMarker) {

                // When a popup opens, every other marker's info-window flag is reset, so only
                // excludedMarker counts as showing.
                PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, excludedMarker);
            }
        });

        mMapPopViewController.setIsMerge(isMergeListFrom);

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {

                if (marker != null) {

                    int yOffSet = 0;
                    // The popup's vertical offset depends on the marker type: start and end
                    // markers lift it 30 dp, drive-action markers 13 dp, and other types 0. The
                    // second argument is true only when this marker's window is not already shown.
                    if ("start_EndPoint".equals(marker.getType())) {

                        yOffSet = -30;
                    } else if ("drive_Action".equals(marker.getType())) {

                        yOffSet = -13;
                    }

                    mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed(),
                            ImageUtils.dip2px(mActivity, yOffSet));
                }
            }
        });

        // Both markers get the type start_EndPoint, which selects the 30 dp popup offset in the
        // click listener above. They differ only in icon.
        mBeginMarker = new PeldenoMapMarker();
        mBeginMarker.setMarkerSrcId(R.drawable.a_icon);
        mBeginMarker.setType("start_EndPoint");

        mEndMarker = new PeldenoMapMarker();
        mEndMarker.setMarkerSrcId(R.drawable.b_icon);
        mEndMarker.setType("start_EndPoint");

        mMapManagerMarkers.add(mBeginMarker);
        mMapManagerMarkers.add(mEndMarker);

        mMapManager.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {
                isUserTouchMap = true;
            }
        });

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            // Holds the zoom level at gesture start, so the finish handler can pass both the
            // starting and the ending zoom.
            float currentStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

                currentStatus = mapStatus.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // Scale and accuracy are shown during the change; the finish callback hides the
                // scale again.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 缩放滑动后一秒自动隐藏比例尺
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000);

                // A snapshot of the state showMergePointAtMap needs, including the start and end
                // zoom and the current cut and merge markers. It is rebuilt on every gesture end.
                TrackDetailInfo info = new TrackDetailInfo();
                info.currentStatus = currentStatus;
                info.isMergeListFrom = isMergeListFrom;
                info.isUserTouchMap = isUserTouchMap;
                info.zoom = mapStatus.zoom;
                info.mBeginMarker = mBeginMarker;
                info.mEndMarker = mEndMarker;
                info.mCutMergeMakers = mCutMergeMakers;
                info.mCutPointList = mCutPointList;

                if (mMapManager != null) {
                    TrackDetailUtils.showMergePointAtMap(mMapManager, info);
                }
                // This issues a new drive-action request for the current cut after every pan or
                // zoom, for own cars only.
                judgeShowDriveAction();
            }
        });
        PeldenoMapNavigation.iniMapEngine(mActivity);
    }

    private void initRangeBar() {
        mRangeBar.setContext(mActivity);
        // 100 ticks give thumb indices 0 to 99, which is why 99 is the right-hand default in
        // mRightIndex and in reSetTrack's reset.
        mRangeBar.setTickCount(100);

        mRangeBar.addMyCallBack(this);
    }

    private void initData() {

        // Created here and shown by quote, merge preview and collect. Each of their callbacks
        // dismisses it.
        mBlockDialog = new BlockDialog(this);

        // Merged tracks load grouped points through getMergePoint. Single tracks load a flat list
        // through getTrackPoints.
        if (isMergeListFrom) {
            getMergePoint();
        } else {
            getTrackPoints();
        }
        setRangeBarLayout();

        // The edit bounds start as the intent's range. For merged tracks, convertList overwrites
        // them with the times of the first and last loaded points.
        mStartTimeEdit = mStartTime;
        mEndTimeEdit = mEndTime;
    }

    @Override
    public void onRangeBarActionUp() {

        isEdit = true;
        isShareEdit = true;

        // Indices 0 to 99 are mapped onto a slice of mTrackPointList by TrackDetailUtils, and
        // merged tracks use a separate mapping.
        int leftIndex = mRangeBar.getLeftIndex();
        int rightIndex = mRangeBar.getRightIndex();
        mCutPointList.clear();

        if (isMergeListFrom) {
            mCutPointList = TrackDetailUtils.getMergeRangePoints(leftIndex, rightIndex, mTrackPointList);
        } else {
            mCutPointList = TrackDetailUtils.getRangePoints(leftIndex, rightIndex, mTrackPointList);
        }

        // The edit bounds come from the first and last points of the slice. A null endpoint leaves
        // the previous bound in place, and an empty slice changes neither bound.
        if (mCutPointList.size() > 0) {
            TrackPoint startTrackPoint = mCutPointList.get(0);
            if (startTrackPoint != null) {
                mStartTimeEdit = startTrackPoint.time;
            }
            TrackPoint endTrackPoint = mCutPointList.get(mCutPointList.size() - 1);
            if (endTrackPoint != null) {
                mEndTimeEdit = endTrackPoint.time;
            }
        }

        if (mMapManager != null) {
            TrackDetailUtils.addStartEndMaker(mCutPointList, mBeginMarker, mEndMarker, mMapManager);
        }

        // Removes the existing map markers and lines before the cut is redrawn. The merge markers,
        // drive actions and polyline that follow are rebuilt for the new range.
        clearMaker();

        // Only merge points that fall inside the cut become markers, and they are placed on the
        // map only for merged tracks.
        List<TrackPoint> mergeList = TrackDetailUtils.getCutMergeList(mCutPointList, mMergePointList);
        mCutMergeMakers = TrackDetailUtils.getMergeMaker(TrackDetailUtils.changeTrackPointToLatlng(mergeList));

        if (isMergeListFrom && mMapManager != null) {
            mMapManager.addOverlayItem(mCutMergeMakers);
        }
        judgeShowDriveAction();

        if (mCutPointList.size() > 0) {
            mStartTimeEdit = mCutPointList.get(0).time;
            mEndTimeEdit = mCutPointList.get(mCutPointList.size() - 1).time;
        }

        // isEditPoint true makes the next step fetch statistics for the new time bounds instead of
        // showing the cached figures.
        handleMakerAndShowTrackInfo(mCutPointList, true);
        handleTrackDrawLine(mCutPointList);
    }

    /**
     * Only own cars fetch drive actions. The request covers mCutPointList, so after a trim only
     * the selected range is queried, and an empty cut sends nothing.
     */
    private void judgeShowDriveAction() {

        if (mCarInfo.isMyCar(getUserId_2())) {
            if (isMergeListFrom) {
                // 如果是预览页面，我的车辆，不需要请求drive action
                if (mStartType != TrackListActivity.StartType.PREVIEW_QUOTATION) {
                    getMergeAction(mCutPointList);
                }
            } else {
                getDriveAction(mCutPointList);
            }
        }
    }

    /**
     * Flattens a merged track's point groups into mTrackPointList, skipping null groups, then
     * starts with the cut equal to the whole track.
     */
    private void convertList(List<Points> list) {
        mTrackPointList.clear();
        for (int i = 0; i < list.size(); i++) {
            Points points = list.get(i);
            if (points != null && points.points != null) {
                mTrackPointList.addAll(points.points);
            }
        }

        // 获取startTime和endTime的值
        mCutPointList.clear();
        mCutPointList.addAll(mTrackPointList);
        if (mTrackPointList != null && mTrackPointList.size() > 0) {
            mStartTimeEdit = mCutPointList.get(0).time;
            mEndTimeEdit = mCutPointList.get(mCutPointList.size() - 1).time;
        } else {
            // Nothing will draw, and handleTrackDrawLine returns early on empty input, so the load
            // flag is released here instead.
            isDrawing = false;
        }

        // Drive actions for a merged own track are fetched over the full loaded span.
        if (mCarInfo.isMyCar(getUserId_2())) {
            getMergeAction(mTrackPointList);
        }
        // isEditPoint false lets cached statistics, if present, be shown without a request.
        handleMakerAndShowTrackInfo(mTrackPointList, false);
        handleTrackDrawLine(mTrackPointList);
    }

    private void getTrackInfo() {
        // A blank trace id shows an error without sending a request and leaves the thumbs where
        // the user put them.
        if (MyTextUtils.isBlank(mTraceId)) {
            ToastUtils.showFailure(mActivity, getString(R.string.data_transfer_error));
        } else {
            // Statistics are requested for the current edit bounds, so they always match the range
            // on screen.
            CarWebService.getInstance().getCarTrackInfo(true, mTraceId, mStartTimeEdit, mEndTimeEdit, new
                    MyAppServerGetTaskCallback<GetTrackInfoTask.QueryParams, GetTrackInfoTask.ResJO>() {
                @Override
                public void onSuccess(GetTrackInfoTask.QueryParams queryParams,
                        Void data, GetTrackInfoTask.ResJO resJO) {

                    // An empty result snaps the thumbs back to the last accepted indices. A result
                    // updates the cache and records the current thumbs as the new accepted pair.
                    if (resJO.result == null) {
                        ToastUtils.showFailure(mActivity, getString(R.string.back_track_data_empty));
                        resetRangeBar(mLeftIndex, mRightIndex);
                    } else {
                        setTrackStaticsInfoData(resJO.result);
                        mLeftIndex = mRangeBar.getLeftIndex();
                        mRightIndex = mRangeBar.getRightIndex();
                    }
                }

                @Override
                public void onFailure(GetTrackInfoTask.QueryParams queryParams,
                        Void data, GetTrackInfoTask.ResJO resJO) {
                    resetRangeBar(mLeftIndex, mRightIndex);
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable err) {
                    resetRangeBar(mLeftIndex, mRightIndex);
                    ToastUtils.showError(mActivity);
                }

                // Returns false once the activity is destroyed. Every request callback in this
                // class uses the same check.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    /**
     * Works like getTrackInfo, but uses the merged-track statistics endpoint. It has the same
     * snap-back on an empty result, a failure or an error.
     */
    private void getMergeTrackInfo() {
        if (MyTextUtils.isBlank(mTraceId)) {
            ToastUtils.showFailure(mActivity, getString(R.string.data_transfer_error));
        } else {
            CarWebService.getInstance().getMergeTrackStatistics(true, mTraceId, mStartTimeEdit, mEndTimeEdit, new
                    MyAppServerGetTaskCallback<GetMergeTrackStatiticsTask.QueryParams, GetMergeTrackStatiticsTask.ResJO>() {
                @Override
                public void onSuccess(GetMergeTrackStatiticsTask.QueryParams queryParams,
                        Void data, GetMergeTrackStatiticsTask.ResJO resJO) {

                    if (resJO.result == null) {
                        ToastUtils.showFailure(mActivity, getString(R.string.back_track_data_empty));
                        resetRangeBar(mLeftIndex, mRightIndex);
                    } else {
                        setTrackStaticsInfoData(resJO.result);
                        mLeftIndex = mRangeBar.getLeftIndex();
                        mRightIndex = mRangeBar.getRightIndex();
                    }
                }

                @Override
                public void onFailure(GetMergeTrackStatiticsTask.QueryParams queryParams,
                        Void data, GetMergeTrackStatiticsTask.ResJO resJO) {
                    resetRangeBar(mLeftIndex, mRightIndex);
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable err) {
                    resetRangeBar(mLeftIndex, mRightIndex);
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }


    private void setTrackStaticsInfoData(TrackInfo traceDomain) {

        // Server figures are copied into the cache, which is created if absent, so later share and
        // quote payloads carry the edited range's numbers.
        if (mTraceStaticsInfo == null) {
            mTraceStaticsInfo = new TrackInfo();
        }
        mTraceStaticsInfo.duration = traceDomain.duration;
        mTraceStaticsInfo.fuel = traceDomain.fuel;
        mTraceStaticsInfo.mile = traceDomain.mile;
        mTraceStaticsInfo.cid = traceDomain.cid;
        mTraceStaticsInfo.mspeed = traceDomain.mspeed;
        mTraceStaticsInfo.speed = traceDomain.speed;
        mTraceStaticsInfo.hfuel = traceDomain.hfuel;
        mTraceStaticsInfo.iscollected = traceDomain.iscollected;
        // iscollected equal to 1 means collected; any other value counts as not collected, and the
        // icon below follows the same rule.
        mIsCollect = traceDomain.iscollected == 1;


        setTraceStaticsInfoView(traceDomain);
    }

    private void setTraceStaticsInfoView(TrackInfo traceDomain) {
        mTrackMileTv.setText(String.valueOf(traceDomain.mile));
        // The oil view shows hfuel rather than fuel.
        mTrackOilTv.setText(String.valueOf(traceDomain.hfuel));
        mAveSpeed.setText(String.valueOf(traceDomain.speed));
        mMaxSpeed.setText(String.valueOf(traceDomain.mspeed));
        if (traceDomain.iscollected == 1) {
            mHeadConfirmBtn.setImageResource(R.drawable.already_collection_btn_selector);
        } else {
            mHeadConfirmBtn.setImageResource(R.drawable.collection_btn_selector);
        }

        double duration = traceDomain.duration;
        // computeDriveTime fills both the number view and the unit view from the raw duration.
        TrackDetailUtils.computeDriveTime(duration, mTrackTimeTv, mTimeUnit);
    }

    private void resetRangeBar(int left, int right) {
        // Moves both thumbs programmatically; there is no other side effect in this method.
        mRangeBar.setThumbIndices(left, right);
    }

    private void getDriveAction(List<TrackPoint> trackPoints) {

        // An empty list sends nothing. Otherwise the request spans the times of the first and last
        // points.
        if (trackPoints.size() == 0) {
            return;
        }
        long beginTime = trackPoints.get(0).time;
        long endTime = trackPoints.get(trackPoints.size() - 1).time;

        CarWebService.getInstance().getNewDriveAction(true, mCid, beginTime, endTime, new
                MyAppServerGetTaskCallback<GetNewDriveActionTask.QueryParams, GetNewDriveActionTask.ResJO>() {
            @Override
            public void onSuccess(GetNewDriveActionTask.QueryParams queryParams,
                    Void data, GetNewDriveActionTask.ResJO resJO) {
                showDriveAction(resJO.result);
            }

            @Override
            public void onFailure(GetNewDriveActionTask.QueryParams queryParams,
                    Void data, GetNewDriveActionTask.ResJO resJO) {
                // Failure and error only show a toast and leave whatever drive actions are already
                // on the map.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable err) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void getMergeAction(List<TrackPoint> trackPoints) {

        // Works like getDriveAction, but also accepts null and calls the merged-track drive-action
        // endpoint.
        if (trackPoints == null || trackPoints.size() == 0) {
            return;
        }
        long beginTime = trackPoints.get(0).time;
        long endTime = trackPoints.get(trackPoints.size() - 1).time;

        CarWebService.getInstance().getMergeTrackDriveAction(true, mCid, beginTime, endTime, new
                MyAppServerGetTaskCallback<GetMergeTrackDriveActionTask.QueryParams, GetMergeTrackDriveActionTask
                        .ResJO>() {
                    @Override
                    public void onSuccess(GetMergeTrackDriveActionTask.QueryParams queryParams,
                            Void data, GetMergeTrackDriveActionTask.ResJO resJO) {
                        showDriveAction(resJO.result);
                    }

                    @Override
                    public void onFailure(GetMergeTrackDriveActionTask.QueryParams queryParams,
                            Void data, GetMergeTrackDriveActionTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable err) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showDriveAction(DriveActionStatisticsData data) {
        // A null result changes nothing. eventlist is cached even when display is switched off, so
        // turning it on later draws without a fetch.
        if (data != null) {
            mTrackDriveActionList = data.eventlist;

            if (MyTextUtils.isNotEmpty(data.total)) {
                mDriveActionDes.setText(data.total);
                ViewUtils.visible(mDriveActionDes);
                ViewUtils.visible(mDriveActionBtn);
            } else {
                ViewUtils.gone(mDriveActionDes);
            }

            if (mIsShowDriveAction) {
                drawDriveActionPoints(mTrackDriveActionList);
                initAction(mTrackDriveActionList);
            }
        }
    }

    /**
     * Descriptions and icons are resolved off the main thread, and the markers are added later
     * through mHandler. Earlier drive-action markers are removed first, and null or empty lists add
     * nothing.
     */
    private void drawDriveActionPoints(final List<DriveAction> driveActions) {
        if (mMapManager != null) {
            mMapManager.clearMapMarkers("drive_Action");
        }
        // Cleared even when the new list is empty, so stale drive-action markers can no longer be
        // matched by showDriveActionPopUpWindow.
        mMapManagerMarkers.clear();
        mMapManagerMarkers.add(mBeginMarker);
        mMapManagerMarkers.add(mEndMarker);
        if (driveActions == null || driveActions.size() < 1) {
            return;
        }

        // One thread walks every action in order. drawActionPoints only posts results to mHandler,
        // so the markers are added where mHandler runs.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (DriveAction action : driveActions) {
                    drawActionPoints(action);
                }

            }
        }).start();

    }

    private void drawActionPoints(final DriveAction action) {
        // 取出后台返回的时间
        long time = action.time * 1000L;
        final String timeName = TimeUtils.getHM(time);

        // An action whose latitude or longitude is within 0.000001 of zero is skipped and gets no
        // marker.
        if (Math.abs(action.lng) < 0.000001 || Math.abs(action.lat) < 0.000001) {
            return;
        }

        // Only positive event codes are looked up, and others draw nothing. The code is passed as
        // a string together with the formatted time.
        if (action.event > 0) {
            CarData
                    .getInstance(mActivity).getCarAction("" + action.event, timeName, new CarData.CarActionListener() {

                @Override
                public void getAction(String des, Bitmap icon) {
                    // The listener result is wrapped in a message with what 0, and mHandler builds
                    // and adds the marker from it.
                    MsgModel mm = new MsgModel();
                    mm.action = action;
                    mm.des = des;
                    mm.bitmap = icon;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = mm;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Opens the popup for the drive action passed in the intent if that action is in the list.
     * Markers are added asynchronously, so this can find no marker yet; mHandler repeats the check
     * as each marker arrives.
     */
    private void initAction(List<DriveAction> driveActions) {
        if (driveActions == null || mDriveAction == null) {
            return;
        }

        if (mDriveAction.id == null) {
            return;
        }

        int driveActionsSize = driveActions.size();
        for (int i = 0; i < driveActionsSize; i++) {
            String driveActionId1 = driveActions.get(i).id;
            if (mDriveAction.id.equals(driveActionId1)) {
                showDriveActionPopUpWindow(driveActionId1);
            }
        }
    }

    /**
     * Matches markers by the extra-info key previewActionId, the same string mHandler passes to
     * handleActionData. Markers without that key, such as start and end, are skipped, and every
     * match gets the popup with the 13 dp drive-action offset.
     */
    private void showDriveActionPopUpWindow(String actionId) {

        // 暂未添加到地图上，不执行
        if (mMapManagerMarkers == null) {
            return;
        }

        for (PeldenoMapMarker marker : mMapManagerMarkers) {

            if (marker == null || marker.getExtraInfo() == null || marker.getExtraInfo().getString("previewActionId") ==
                    null) {
                continue;
            }

            String id = marker.getExtraInfo().getString("previewActionId");

            if (MyTextUtils.isNotEmpty(id) && id.equals(actionId)) {
                mMapPopViewController.setPopView(marker, true, ImageUtils.dip2px(mActivity,
                        -13));
            }

        }
    }

    private void hideDriveActionPopUpWindow() {

        // Removes drive-action markers from the map and closes any info window. mMapManagerMarkers
        // and the cached list are kept, so clickDriveAction can redraw from them.
        if (mMapManager != null) {
            mMapManager.clearMapMarkers("drive_Action");
            mMapManager.hideInfoWindow();
        }
    }

    private void setRangeBarLayout() {
        // The range bar and its spacer are offered only on own cars and only for the CHAT_PERSON,
        // CHAT_CIRCLE, DIRECTING_WAY and QUOTATION start types.
        if (mCarInfo.isMyCar(getUserId_2()) &&
                (mStartType == TrackListActivity.StartType.CHAT_PERSON ||
                        mStartType == TrackListActivity.StartType.CHAT_CIRCLE ||
                        mStartType == TrackListActivity.StartType.DIRECTING_WAY ||
                        mStartType == TrackListActivity.StartType.QUOTATION)) {
            ViewUtils.visible(mRangeBarLayout);
            ViewUtils.visible(mRangeBarEmptyLayout);
        } else {
            ViewUtils.gone(mRangeBarLayout);
            ViewUtils.gone(mRangeBarEmptyLayout);
        }
    }

    /**
     * 绘制轨迹
     */
    private void getTrackPoints() {

        // The static flag rejects a second load while any instance is loading or drawing. It is
        // set before the request and cleared on failure, on error or on an empty result; otherwise
        // the drawing pipeline clears it.
        if (isDrawing) {
            return;
        }
        isDrawing = true;

        CarWebService.getInstance().getCarTrackPoints(true, mCid, mStartTime, mEndTime,
                new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {

            @Override
            public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void data, GetTrackPointsTask.ResJO
                    resJO) {
                ArrayList<TrackPoint> result = resJO.result;
                if (result == null || result.size() < 1) {
                    ToastUtils.showFailure(mActivity, getString(R.string.no_find_track_dot));
                    isDrawing = false;
                    return;
                }

                // The server list replaces the field, but mCutPointList is not touched. It keeps
                // its earlier contents (empty on the first load) until the bar moves or reSetTrack
                // copies this list.
                mTrackPointList = result;
                // Own cars fetch drive actions over the full loaded span.
                if (mCarInfo.isMyCar(getUserId_2())) {
                    getDriveAction(mTrackPointList);
                }
                handleMakerAndShowTrackInfo(mTrackPointList, false);
                handleTrackDrawLine(mTrackPointList);
            }

            @Override
            public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void data, GetTrackPointsTask.ResJO
                    resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                isDrawing = false;

            }

            @Override
            public void onError(Throwable err) {
                ToastUtils.showError(mActivity);
                isDrawing = false;
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Unlike getTrackPoints, drawing here happens inside convertList. This callback then derives
     * merge-point markers into mCutMergeMakers, refilling the same list object.
     */
    private void getMergePoint() {

        if (isDrawing) {
            return;
        }
        isDrawing = true;

        CarWebService.getInstance().getMergePoint(true, mCid, mStartTime, mEndTime,
                new MyAppServerGetTaskCallback<GetMergeTrackPointsTask.QueryParams, GetMergeTrackPointsTask.ResJO>() {
            @Override
            public void onSuccess(GetMergeTrackPointsTask.QueryParams queryParams, Void data, GetMergeTrackPointsTask
                    .ResJO resJO) {
                // A response without a point list releases the flag, since nothing will be drawn.
                if (resJO == null || resJO.result == null || resJO.result.pointlist == null) {
                    isDrawing = false;
                }
                if (resJO != null && resJO.result != null) {
                    if (resJO.result.pointlist != null) {
                        List<Points> list = resJO.result.pointlist;
                        convertList(list);
                        mMergePointList = TrackDetailUtils.getMergeList(list);
                    }
                    // These markers are not added to the map here. They are handed to
                    // showMergePointAtMap after each map move, and onRangeBarActionUp rebuilds and
                    // adds them.
                    if (mMergePointList != null) {
                        List<PeldenoMapLatLng> trackPoints = TrackDetailUtils.changeTrackPointToLatlng
                                (mMergePointList);
                        List<PeldenoMapMarker> mergeMaker = TrackDetailUtils.getMergeMaker(trackPoints);
                        mCutMergeMakers.clear();

                        if (mergeMaker != null) {
                            mCutMergeMakers.addAll(mergeMaker);
                        }
                    }
                }
            }

            @Override
            public void onFailure(GetMergeTrackPointsTask.QueryParams queryParams, Void data, GetMergeTrackPointsTask
                    .ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                isDrawing = false;
            }

            @Override
            public void onError(Throwable err) {
                ToastUtils.showError(mActivity);
                isDrawing = false;
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }


    @OnClick(R.id.header_right_sub_icon)
    public void setShareBtn() {
        // Enters edit mode: the range bar and a confirm text button replace the share and collect
        // icons, and the next tap on that button goes to setComplete.
        ViewUtils.visible(mRangeBarLayout, mHeadCompleteTv, mRangeBarEmptyLayout);
        ViewUtils.gone(mHeadConfirmBtn, mHeadShareBtn);
        mHeadCompleteTv.setText("确定");
        if (isMergeListFrom) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1130008001");
        }
        isEditMode = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.header_right_title)
    public void setComplete() {

        // Both the points and the statistics must be present. If either is missing, a wait message
        // is shown and nothing else happens.
        if (mTrackPointList.size() == 0) {
            ToastUtils.show(mActivity, getString(R.string.track_data_reading));
            return;
        }
        if (mTraceStaticsInfo == null) {
            ToastUtils.show(mActivity, getString(R.string.track_static_data_reading));
            return;
        }

        // The instruct code differs between merged and single tracks. It is carried by chat
        // messages and by the share item.
        if (isMergeListFrom) {
            instruct = "10010024";
        } else {
            instruct = "10010006";
        }

        // A null start type goes straight to the share dialog. This branch also keeps share()'s
        // switch from receiving null, which would throw NullPointerException.
        if (mStartType == null) {
            startSharingPlatform();
        } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
            if (isEdit) {
                StatisticsUtils.onEvent(mActivity, "main_history_edit");
                isEdit = false;
            }
            quote();
        } else if (mStartType == TrackListActivity.StartType.MERGE_PREVIEW) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1300006001");
            mergeListPreview();
        } else {
            if (isShareEdit) {
                if (isMergeListFrom) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "01031201");
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "01030401");
                }
                isShareEdit = false;
            }
            share();
        }
    }

    private void quote() {

        mBlockDialog.show();

        // Captures a square of the map as wide as mRootView and centred vertically. With height
        // 1200 and width 800, top is 200 and the rect is (0, 200, 800, 1000).
        int top = (mRootView.getHeight() - mRootView.getWidth()) / 2;
        int right = mRootView.getWidth();
        int bottom = top + right;
        if (mMapManager != null) {
            mMapManager.captureMap(new Rect(0, top, right, bottom),
                    new BaiduMap.SnapshotReadyCallback() {

                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {
                            // The quote request is sent only after the snapshot is saved, so
                            // mIsSaveSuccess is known when the result is built.
                            mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity,
                                    snapshot);
                            if (isMergeListFrom) {
                                getQuoteMergeTrack();
                            } else {
                                getQuoteHistory();
                            }
                        }
                    }
            );
        }
    }

    private void mergeListPreview() {
        // Sends the selected track ids to be merged. The screen finishes on any success, returning
        // RESULT_OK with the new trace id under merged_track_id_key only when a result came back;
        // that id is also recorded through TrackDetailData.insertData.
        if (mTrackIdList != null) {
            mBlockDialog.show();

            CarWebService.getInstance().getMergeTrack(true, mTrackIdList, mCid,
                    new MyAppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO>() {
                        @Override
                        public void onSuccess(MergeTrackTask.QueryParams queryParams, MergeTrackTask.BodyJO bodyJO,
                                MergeTrackTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            if (resJO != null && resJO.result != null) {
                                Intent intent = new Intent();
                                intent.putExtra("merged_track_id_key", resJO.result.traceid);
                                NewLabelData data = new NewLabelData();
                                data.traceId = resJO.result.traceid;
                                TrackDetailData.insertData(data);
                                setResult(Activity.RESULT_OK, intent);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(MergeTrackTask.QueryParams queryParams, MergeTrackTask.BodyJO bodyJO,
                                MergeTrackTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable err) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);

                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    private void share() {
        // The two chat start types send the trace as a chat message. DIRECTING_WAY, CHAT_CAR_LIST
        // and every other type open the share dialog, and each listed branch reports its own stats
        // event.
        switch (mStartType) {
            case CHAT_PERSON:
                shareTrace(mGroupId, mGroupType, mTraceId);
                PeldenoStatsCommonAgent.onEvent(mActivity, "020302");
                break;

            case CHAT_CIRCLE:
                shareTrace(mGroupId, mGroupType, mTraceId);
                PeldenoStatsCommonAgent.onEvent(mActivity, "020303");
                break;

            case DIRECTING_WAY:
                startSharingPlatform();
                StatisticsUtils.onEvent(mActivity, "main_history_share");
                PeldenoStatsCommonAgent.onEvent(mActivity, "020304");
                break;
            case CHAT_CAR_LIST:
                startSharingPlatform();
                PeldenoStatsCommonAgent.onEvent(mActivity, "020305");
                break;

            default:
                startSharingPlatform();
                break;
        }
    }

    @OnClick(R.id.header_right_icon)
    public void setShareConfirmBtn() {
        // Toggles the collected state. The icon and mIsCollect change only on server success, so a
        // failure leaves both as they were. Collecting passes type 1 for merged tracks and 0
        // otherwise, and uncollecting calls deleteTrack with a fixed 2.
        if (!mIsCollect) {
            int type = isMergeListFrom ? 1 : 0;
            mBlockDialog.show();
            PeldenoStatsCommonAgent.onEvent(mActivity, "01030901");

            CarWebService.getInstance().collectTrack(true, mCid, mTraceId, type,
                    new MyAppServerGetTaskCallback<CollectTrackTask.QueryParams, AppServerResJO>() {
                @Override
                public void onSuccess(CollectTrackTask.QueryParams queryParams, Void data,
                        AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, "收藏成功");
                    mHeadConfirmBtn.setImageResource(R.drawable.already_collection_btn_selector);
                    mIsCollect = true;
                }

                @Override
                public void onFailure(CollectTrackTask.QueryParams queryParams, Void data,
                        AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "收藏失败");
                }

                @Override
                public void onError(Throwable err) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(mActivity, "收藏失败");
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        } else {
            mBlockDialog.show();
            PeldenoStatsCommonAgent.onEvent(mActivity, "01030902");
            CarWebService.getInstance().deleteTrack(true, mTraceId, mCid, 2, new
                    MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO bodyjo,
                                AppServerResJO resjo) {
                            mBlockDialog.dismiss();
                            ToastUtils.showSuccess(mActivity, "取消收藏成功");
                            mHeadConfirmBtn.setImageResource(R.drawable.collection_btn_selector);
                            mIsCollect = false;
                        }

                        @Override
                        public void onFailure(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO bodyjo,
                                AppServerResJO resjo) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "取消收藏失败");
                        }

                        @Override
                        public void onError(Throwable err) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "取消收藏失败");
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    @Override
    protected void onBackBtnClick() {

        // In edit mode the header back button leaves editing and restores the full track instead
        // of closing the screen.
        if (isEditMode) {
            reSetTrack();
            // isShareEdit still being set means the range was changed but never confirmed, so the
            // share-edit event is reported here instead.
            if (isShareEdit) {
                if (isMergeListFrom) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "01031201");
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "01030401");
                }
                isShareEdit = false;
            }
        } else {
            super.onBackBtnClick();
        }
    }

    private void startSharingPlatform() {
        String startPlace = mBeginPlaceTv.getText().toString();
        String endPlace = mEndPlaceTv.getText().toString();
        // Both addresses must already be on screen. Until they are filled in, only a waiting
        // message is shown.
        if (!TextUtils.isEmpty(startPlace) && !TextUtils.isEmpty(endPlace)) {
            if (mTraceStaticsInfo == null) {
                mTraceStaticsInfo = new TrackInfo();
            }

            // The snapshot square's side is the shorter of the width and the height, offset from
            // the top by half their difference. For example, 800 wide and 1200 high gives (0, 200,
            // 800, 1000).
            int top, bottom, right;
            int width = mRootView.getWidth();
            int height = mRootView.getHeight();
            if (height >= width) {
                top = (height - width) / 2;
                right = width;
                bottom = top + right;
            } else {
                top = (width - height) / 2;
                right = height;
                bottom = top + right;
            }

            if (mMapManager != null) {
                // The capture runs asynchronously. The share item below is built without waiting,
                // and only mIsSaveSuccess is updated when the snapshot arrives.
                mMapManager.captureMap(new Rect(0, top, right, bottom),
                        new BaiduMap.SnapshotReadyCallback() {

                            @Override
                            public void onSnapshotReady(Bitmap snapshot) {
                                mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity,
                                        snapshot);
                            }
                        }
                );
            }

            // The payload carries the edited bounds, the cached statistics, the on-screen
            // addresses and the instruct code chosen in setComplete.
            SendTraceMessage item = new SendTraceMessage(mStartType, mStartTimeEdit, mEndTimeEdit,
                    mTraceId, mCid, mTraceStaticsInfo, startPlace, endPlace, instruct,
                    isMergeListFrom);
            TraceShareListener shareListener = new TraceShareListener(mActivity, item);
            // Navigation shares use their own dialog title; all other types share one title.
            if (mStartType == TrackListActivity.StartType.DIRECTING_WAY) {
                ShareUtils.showSharePlatformDialog(mActivity, 200, shareListener,
                        getResources().getString(R.string.track_share_title_nav), null);

            } else {
                ShareUtils.showSharePlatformDialog(mActivity, 200, shareListener,
                        getResources().getString(R.string.track_share_title), null);
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.place_analysis_ing));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }

        // A CHAT_CAR_LIST screen that resumes while still in edit mode is reset to the full track.
        if (isEditMode && mStartType == TrackListActivity.StartType.CHAT_CAR_LIST) {
            reSetTrack();
        }
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            reSetTrack();
            if (isShareEdit) {
                if (isMergeListFrom) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "01031201");
                } else {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "01030401");
                }
                isShareEdit = false;
            }
        } else {
            // Leaving the screen uses a left-to-right slide animation.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

    }

    /**
     * Leaves edit mode: hides the bar, restores the header actions and resets the thumbs. Then it
     * redraws drive actions, resets the selected range and reloads points, which redraws the full
     * track. While isDrawing is set the reload is skipped and the full track is drawn directly.
     */
    private void reSetTrack() {

        ViewUtils.gone(mRangeBarLayout, mRangeBarEmptyLayout);
        // Restores the header actions that fit ownership and start type, undoing setShareBtn's
        // swap.
        setTraceUi(mCarInfo.isMyCar(getUserId_2()));
        // The thumbs go back to the full range 0 to 99, but mLeftIndex and mRightIndex keep their
        // last accepted values.
        resetRangeBar(0, 99);

        drawDriveActionPoints(mTrackDriveActionList);
        isEditMode = false;
        // A copy, so later slicing into mCutPointList never aliases the full track.
        mCutPointList = new ArrayList<>(mTrackPointList);
        mStartTimeEdit = mStartTime;
        mEndTimeEdit = mEndTime;

        // Captured before the load call, because getTrackPoints and getMergePoint set isDrawing
        // themselves, and reading it afterwards would always see a draw in progress.
        boolean isReloading = !isDrawing;
        if (isMergeListFrom) {
            getMergePoint();
        } else {
            getTrackPoints();
        }


        if (!isReloading) {
            handleTrackDrawLine(mTrackPointList);
        }
    }

    private void handleMakerAndShowTrackInfo(List<TrackPoint> trackPointList, boolean isEditPoint) {
        // A null or empty list changes nothing: no markers, addresses or statistics.
        if (trackPointList == null || trackPointList.size() < 1) {
            return;
        }

        if (mMapManager != null) {
            TrackDetailUtils.addStartEndMaker(trackPointList, mBeginMarker, mEndMarker, mMapManager);
        }

        // The first and last points supply the start and end addresses and times.
        TrackDetailUtils.setStartEndAddressAndTime(trackPointList.get(0), mBeginPlaceTv, mBeginTimeTv);
        TrackDetailUtils.setStartEndAddressAndTime(trackPointList.get(trackPointList.size() - 1), mEndPlaceTv,
                mEndTimeTv);

        if (mTraceStaticsInfo != null && !isEditPoint) {
            // 如果静态信息不为空，并且不基于绘图的point数据，直接进行统计信息展示
            setTraceStaticsInfoView(mTraceStaticsInfo);
        } else {
            // 否者通知后台根据截取的时间进行统计信息的获取
            if (isMergeListFrom) {
                getMergeTrackInfo();
            } else {
                getTrackInfo();
            }
        }
    }

    private void clearMaker() {
        if (mMapManager != null) {
            // Clears every map marker and the drawn line, so the caller must add back whatever
            // should stay visible.
            mMapManager.clearMapMarkers();
            mMapManager.clearLine();
        }
    }

    private void handleTrackDrawLine(final List<TrackPoint> trackPointList) {
        // Builds the line options on a posted runnable, then sends one framing message and a
        // series of line batches to HandlePointHandler.
        if (trackPointList == null || trackPointList.isEmpty()) {
            return;
        }

        // The Handler posts to the looper of the calling thread, so this method returns before any
        // options are built.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                // getLineOptions returns a two-element array: index 0 holds the line options, and
                // index 1 holds the points used to frame the map.
                Object[] handleObjects = TrackDetailUtils.getLineOptions(trackPointList, mActivity);

                @SuppressWarnings("unchecked") List<PeldenoMapLineOptions> list = (List<PeldenoMapLineOptions>)
                        handleObjects[0];
                @SuppressWarnings("unchecked") List<PeldenoMapLatLng> framedPointList = (List<PeldenoMapLatLng>)
                        handleObjects[1];

                // 画框

                if (!framedPointList.isEmpty()) {

                    Message message = new Message();
                    message.what = HAND_FRAME_POINT_MESSAGE;
                    message.obj = framedPointList;
                    mHandlePointHandler.sendMessage(message);
                }

                // 画线，每50段发送一次

                List<PeldenoMapLineOptions> lineOptions = TrackDetailUtils.getFinalOptions(list);
                List<PeldenoMapLineOptions> cutOptionsList = new ArrayList<>();
                // With no segments nothing will draw, so the load flag is released here.
                if (lineOptions == null || lineOptions.size() == 0) {
                    isDrawing = false;
                    return;
                }

                // Index 0 is sent alone; after that, each index divisible by 50 flushes what has
                // accumulated, and the last index flushes the rest. With 120 options the batches
                // are [0], [1..50], [51..100] and [101..119], the last one marked LAST_TRACK. When
                // the last index is itself a multiple of 50, as 50 in a list of 51, that flush
                // carries the last mark.
                for (int i = 0; i < lineOptions.size(); i++) {

                    PeldenoMapLineOptions lineOptions1 = lineOptions.get(i);
                    if (lineOptions1 != null) {
                        cutOptionsList.add(lineOptions1);
                        if (i % 50 == 0) {
                            int isLast = 2;
                            if (i == lineOptions.size() - 1) {
                                isLast = 1;
                            }
                            sentTrackListMessageToUi(cutOptionsList, isLast);
                            cutOptionsList.clear();
                        } else if (i == lineOptions.size() - 1) {
                            sentTrackListMessageToUi(cutOptionsList, 1);
                            cutOptionsList.clear();
                        }
                    }
                }
            }
        });
    }

    private void sentTrackListMessageToUi(List<PeldenoMapLineOptions> positions, int isLast) {
        // 使用该方法创建新的list以免发送中数据变化导致null错误

        List<PeldenoMapLineOptions> oList = new ArrayList<>();
        oList.addAll(positions);

        // An empty batch sends nothing.
        if (oList.size() > 0) {
            Message msg = new Message();
            msg.what = HAND_PART_OF_POSITION_MESSAGE;
            msg.obj = oList;
            msg.arg1 = isLast;
            // Each batch waits 500 ms from its own send, so batches queued in one loop are drawn
            // about half a second later, in the order they were sent.
            mHandlePointHandler.sendMessageDelayed(msg, 0 + 500);
        }
    }

    /**
     * Created by a field initializer with the no-argument constructor while the activity is
     * constructed, so its messages are handled on the main looper.
     */
    private class HandlePointHandler extends Handler {
        private HandlePointHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAND_FRAME_POINT_MESSAGE:
                    // 画框
                    @SuppressWarnings("unchecked") List<PeldenoMapLatLng> framedPointList = (List<PeldenoMapLatLng>)
                            msg.obj;
                    MapRange mapRang = PeldenoMapUtils.getMapRange(framedPointList);
                    // getMapRange may return null, in which case the map is not reframed.
                    if (mapRang != null && mMapManager != null) {
                        mMapManager.frameMap(mapRang);
                    }
                    break;
                case HAND_PART_OF_POSITION_MESSAGE:
                    // 画线
                    @SuppressWarnings("unchecked") List<PeldenoMapLineOptions> positionList = (List<PeldenoMapLineOptions>)
                            msg.obj;
                    TrackDetailUtils.drawLine(positionList, mMapManager);
                    // Only the batch marked LAST_TRACK releases the load flag; earlier batches
                    // leave it set.
                    if (msg.arg1 == LAST_TRACK) {
                        isDrawing = false;
                    }
                    break;
            }

        }
    }

    private void shareTrace(String groupId, String groupType, String traceId) {
        //轨迹分享
        String carInfoName = mCarInfo.getDisplayName();
        // The message text names the car's display name, and groupType 6 selects the group-chat
        // wording over the private-chat wording.
        String startPlace = carInfoName;
        String content;
        if ("6".equals(groupType)) {
            //群聊
            content = MessageStrFactory.getP2CCarHistoryPositionMyMsg(startPlace);
        } else {
            //私聊
            content = MessageStrFactory.getP2PCarHistoryPositionMyMsg(startPlace);
        }
        OutgoingMessageFactory fac = new OutgoingMessageFactory(getUserId_2(), groupId, groupType);
        // The message carries the car id, the edited bounds, the trace id and the instruct code
        // chosen in setComplete.
        cn.obnotra.iov.app.data.content.Message message = fac.createInstructHistoryTrace(content, mCid, mStartTimeEdit,
                mEndTimeEdit, traceId, instruct);

        boolean isSent = getAppHelper().getMessageController().sendMessage(getUserId_2(), message);
        // sendMessage reports whether the message was accepted; if not, only a failure toast is
        // shown.
        if (isSent) {
            ToastUtils.show(mActivity, getString(R.string.share_track_success));
            if (mStartType != null) {
                switch (mStartType) {
                    case CHAT_PERSON:
                        // The chat start types navigate to the chat and finish only when groupId
                        // is non-empty; otherwise the screen stays open.
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startManChat(mActivity, groupId, groupType, null);
                            finish();
                        }
                        break;
                    case CHAT_CIRCLE:
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startCircleChat(mActivity, groupId, groupType, null);
                            finish();
                        }
                        break;
                    case DIRECTING_WAY:
                        ActivityNav.home().startHomeFlagIsClearTop(mActivity, IntentExtra
                                .getPageInfo(mActivity.getIntent()));
                        finish();
                        break;

                    case CHAT_CAR:
                    case CHAT_CAR_LIST:
                        // onBackPressed here leaves edit mode if it is active, rather than
                        // finishing the screen.
                        onBackPressed();
                        break;

                    default:
                        break;
                }
            }
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.share_track_failure));
        }
    }

    @OnClick(R.id.drive_action_btn)
    void clickDriveAction() {
        // Toggles drive-action display. Hiding removes the markers and the popup; showing redraws
        // from mTrackDriveActionList without a new request and reopens the intent's action popup.
        if (isMergeListFrom) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "1130008002");
        }
        if (mIsShowDriveAction) {
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_n);
            mIsShowDriveAction = false;
            hideDriveActionPopUpWindow();
        } else {
            drawDriveActionPoints(mTrackDriveActionList);
            initAction(mTrackDriveActionList);
            mIsShowDriveAction = true;
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_p);
        }
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        if (mMapManager != null) {
            // Centres the map on the current location that the map manager reports.
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * Carries one drive action and its looked-up description and icon from the lookup callback to
     * mHandler.
     */
    private class MsgModel {

        public DriveAction action;
        public String des;
        public Bitmap bitmap;
    }

    /**
     * Created during activity construction, so handleMessage runs on the main looper. Message 0
     * carries a MsgModel.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof MsgModel) {
                        MsgModel mm = (MsgModel) msg.obj;

                        // The marker is built with the previewActionId key that
                        // showDriveActionPopUpWindow later searches for.
                        PeldenoMapMarker marker = TrackDetailUtils.handleActionData(mm.action, mm.des, mm.bitmap,
                                "previewActionId");

                        if (mMapManager != null) {
                            mMapManager.addOverlayItem(marker);
                        }
                        // Appended after the start and end markers, so the popup controller and
                        // the id search can reach it.
                        mMapManagerMarkers.add(marker);
                        // Reopens the popup as soon as the marker for the intent's drive action
                        // arrives, covering the case where initAction ran before any markers
                        // existed.
                        if (mDriveAction != null && mDriveAction.id != null
                                && mDriveAction.id.equals(mm.action.id)) {
                            showDriveActionPopUpWindow(mDriveAction.id);
                        }
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.shade_view)
    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mMapManager != null) {
            // The map manager is stopped together with the activity.
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mMapManager != null) {
            mMapManager.onDestroy();
            // Set to null so every later callback's null check skips map work.
            mMapManager = null;
        }

        if (mHandlePointHandler != null) {
            mHandlePointHandler.removeCallbacksAndMessages(null);
        }
        // isDrawing is static, so it is reset here to let a later instance of this screen load
        // again.
        isDrawing = false;
    }

    private void getQuoteHistory() {

        // The payload is built from the edited bounds, the on-screen addresses and the cached
        // statistics. mTraceStaticsInfo is non-null here because setComplete checks it first.
        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCid;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mBeginPlaceTv.getText().toString();
        data.eaddress = mEndPlaceTv.getText().toString();
        data.hfuel = mTraceStaticsInfo.hfuel;
        data.mile = mTraceStaticsInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTraceStaticsInfo.duration;
        data.speed = mTraceStaticsInfo.speed;
        data.mspeed = mTraceStaticsInfo.mspeed;

        DiscoveryWebService.getInstance()
                .getQuoteHistory(true, mCid, data, new MyAppServerTaskCallback
                        <QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteHistoryTrackTask.QueryParams queryParams,
                            QuoteHistoryTrackTask.BodyJO bodyJO,
                            QuoteHistoryTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Success without a result only dismisses the dialog and leaves the screen
                        // open.
                        if (resJO != null && resJO.result != null) {
                            CommentQuoteData data = new CommentQuoteData();
                            data.des = resJO.result.des;
                            data.data.url = resJO.result.url;
                            data.data.type = "historical_track";

                            // The image path is attached only when the snapshot was saved.
                            if (mIsSaveSuccess) {
                                data.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                            }

                            Intent intent = new Intent();
                            intent.putExtra("data", data);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onFailure(QuoteHistoryTrackTask.QueryParams queryParams, QuoteHistoryTrackTask
                            .BodyJO bodyJO,
                            QuoteHistoryTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "引用失败");
                    }

                    @Override
                    public void onError(Throwable err) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "引用失败");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void getQuoteMergeTrack() {

        // Works like getQuoteHistory for merged tracks, but the payload carries no speed fields
        // and the result type is merge_track.
        QuoteMergeTrackTask.Data data = new QuoteMergeTrackTask.Data();
        data.cid = mCid;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mBeginPlaceTv.getText().toString();
        data.eaddress = mEndPlaceTv.getText().toString();
        data.hfuel = mTraceStaticsInfo.hfuel;
        data.mile = mTraceStaticsInfo.mile;
        data.traceid = mTraceId;
        data.duration = mTraceStaticsInfo.duration;

        DiscoveryWebService.getInstance()
                .getMergeTrack(true, mCid, data, new MyAppServerTaskCallback<QuoteMergeTrackTask.QueryParams,
                        QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteMergeTrackTask.QueryParams queryParams,
                            QuoteMergeTrackTask.BodyJO bodyJO,
                            QuoteMergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO != null && resJO.result != null) {
                            CommentQuoteData data = new CommentQuoteData();
                            data.des = resJO.result.des;
                            data.data.url = resJO.result.url;
                            data.data.type = "merge_track";
                            if (mIsSaveSuccess) {
                                data.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                            }

                            Intent intent = new Intent();
                            intent.putExtra("data", data);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onFailure(QuoteMergeTrackTask.QueryParams queryParams, QuoteMergeTrackTask.BodyJO
                            bodyJO,
                            QuoteMergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "引用失败");
                    }

                    @Override
                    public void onError(Throwable err) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, "引用失败");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public String[] getStatsPageInfo() {
        // MERGE_PREVIEW takes precedence over the merge flag. Every other case reports the
        // single-track page id.
        if (TrackListActivity.StartType.MERGE_PREVIEW == mStartType) {
            return new String[]{"1330006"};
        } else if (isMergeListFrom) {
            return new String[]{"1330008"};
        }
        return new String[]{"1330007"};
    }

}
