/*
 * Shows one recorded trip, or a merged set of trips, on a map together with its statistics and
 * driving events. onCreate injects the views, and init reads the share id and merge flag from the
 * intent, sets up the map and its listeners, then requests the points from the web service. The
 * success callback fills the start/end labels and markers, hands the points to a worker thread
 * that builds line options, and posts them in batches to HandlePointHandler. Event markers are
 * built on another thread, come back through mHandler, and are tracked in mMapManagerMarkers so
 * their popups can be reopened by event id.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import cn.obnotra.iov.app.car.track.data.TrackDetailInfo;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.QueryMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.QueryTrackPointsTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹详情
 */
public class QuotePreviewTrackActivity extends BaseActivity {

    /**
     * Set true by any touch on the map and never reset here. It is then passed to TrackDetailUtils
     * after each map status change.
     */
    private boolean isUserTouchMap;//地图是否拖动
    private PeldenoMapManager mMapManager;
    private List<DriveAction> mEventlist;
    private List<TrackPoint> mTrackPoints;
    /**
     * Segments of a merged trip; their points are flattened into mTrackPoints.
     */
    private List<Points> mergeTrackPoints;
    private HandlePointHandler mHandlePointHandler;
    /**
     * Whether driving-event markers and popups are visible. It starts true because events are
     * drawn as soon as they load.
     */
    private boolean mIsShowDriveAction = true;
    /**
     * Message codes for HandlePointHandler: one frames the map to the track, the other draws a
     * batch of line options.
     */
    private static final int HAND_FRAME_POINT_MESSAGE = 0x12FB;
    private static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF;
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
    TextView mAverageSpeed;
    @InjectView(R.id.max_speed_tv)
    TextView mMaxSpeed;
    @InjectView(R.id.drive_action_des)
    TextView mDriveActionDes;
    @InjectView(R.id.drive_action_btn)
    ImageButton mDriveActionBtn;
    @InjectView(R.id.person_nav_btn)
    ImageButton mNaviSelfBtn;
    @InjectView(R.id.shade_view)
    LinearLayout mShadeView;
    private String mShareId;
    private boolean mIsMerge;
    /**
     * Markers for the joins between merged segments. They are built in the merge success callback
     * and handed on at each map status change.
     */
    private List<PeldenoMapMarker> mMergeMaker;
    private DecimalFormat mDecimalFormat;
    /**
     * Holds the begin/end markers plus every driving-event marker added by mHandler. It is used to
     * reset popup state and to find event markers by id.
     */
    private List<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();//所有 marker
    private PeldenoMapMarker mBeginMarker, mEndMarker;
    private MapPopViewController mMapPopViewController;
    /**
     * Extra-info key; a marker with a string under this key counts as a driving-event marker, and
     * the string is its event id.
     */
    public static final String PREVIEW_ACTION_ID = "previewActionId";

    /**
     * 驾驶行为
     */
    @OnClick(R.id.drive_action_btn)
    void clickDriveAction() {
        // Toggles event display. Hiding clears every "drive_Action" marker and the open info
        // window. Showing starts a redraw on a worker thread, reopens popups for the markers still
        // listed, then drops those stale entries.
        if (mIsShowDriveAction) {
            mIsShowDriveAction = false;
            hideDriveActionPopUpWindow();
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_n);
        } else {
            drawDriveActionPoints(mEventlist);
            showAction(mEventlist);
            removeDriveActionMarkers();
            mIsShowDriveAction = true;
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_p);
        }
    }


    /**
     * 将地图中心点设为当前手机所在位置
     */
    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        // The null check is needed because the manager is set to null in onDestroy.
        if (mMapManager != null) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }


    /**
     * 隐藏引导阴影界面
     */
    @OnClick(R.id.shade_view)
    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindHeaderView and ButterKnife.inject, and inject must
        // come before init, which uses the injected views.
        setContentView(R.layout.track_detail_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        setLeftTitle();
        setPageInfoStatic();
        init();
    }

    private void init() {
        // The "0.0" pattern keeps one decimal, so a mileage of 12.34 shows as "12.3".
        mDecimalFormat = new DecimalFormat("0.0");
        mHandlePointHandler = new HandlePointHandler();
        // Created before the request starts, so the success callback can append events to it.
        mEventlist = new ArrayList<>();
        // The intent extras must be read first: mIsMerge picks the request below, and mShareId
        // identifies the trip.
        getIntentExtra();
        initMap();
        if (mIsMerge) {//合并行程
            getMergeTrackPoints();
        } else {
            getTrackPoints();//普通轨迹
        }

        ViewUtils.visible(mNaviSelfBtn);
        // The guide overlay appears only on the first visit. The flag is cleared at once, so later
        // visits skip it.
        if (SharedPreferencesUtils.getIsFirstEnterTrackDetail(mActivity)) {
            ViewUtils.visible(mShadeView);
            SharedPreferencesUtils.putIsFirstEnterTrackDetail(mActivity, false);
        }
    }

    private void getIntentExtra() {
        final Intent intent = getIntent();
        mShareId = IntentExtra.getShareId(intent);
        mIsMerge = IntentExtra.getIsMergeList(intent);
    }

    private void initMap() {
        //初始化地图
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        // The callback lets the popup controller reset the info-window state across all tracked
        // markers when one popup changes.
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, true, new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(PeldenoMapMarker marker) {
                PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker);
            }
        });
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                if (marker != null) {
                    // Popup offset depends on marker type: begin/end markers get -30 dip, event
                    // markers -13 dip, others 0. The popup is toggled against the marker's current
                    // shown state.
                    int disDy = 0;
                    if ("start_EndPoint".equals(marker.getType())) {
                        disDy = -30;
                    } else if ("drive_Action".equals(marker.getType())) {
                        disDy = -13;
                    }
                    mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed(), ImageUtils.dip2px(mActivity, disDy));
                }
            }
        });

        //地图开始、终点的 Marker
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
            // Zoom at the start of a gesture; TrackDetailUtils compares it with the final zoom.
            float currentStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                currentStatus = mapStatus.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The manager may already be null after onDestroy.
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //延迟隐藏比例尺
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the scale bar 1000 ms after movement stops. The manager is checked
                        // again because the activity may be destroyed by then.
                        if (mMapManager != null) {
                            mMapManager.showScaleControl(false);
                        }
                    }
                }, 1000L);
                // Passes both zoom levels, the merge flag, the touch state and the current
                // markers, so the helper can decide which merge markers to show at this zoom.
                TrackDetailInfo info = new TrackDetailInfo();
                info.currentStatus = currentStatus;
                info.isMergeListFrom = mIsMerge;
                info.isUserTouchMap = isUserTouchMap;
                info.zoom = mapStatus.zoom;
                info.mBeginMarker = mBeginMarker;
                info.mEndMarker = mEndMarker;
                info.mCutMergeMakers = mMergeMaker;
                info.mCutPointList = mTrackPoints;
                TrackDetailUtils.showMergePointAtMap(mMapManager, info);
                // While events are shown, their markers are cleared and rebuilt after every status
                // change.
                if (mIsShowDriveAction) {
                    if (mMapManager != null) {
                        mMapManager.clearMapMarkers("drive_Action");
                    }
                    drawDriveActionPoints(mEventlist);
                    showAction(mEventlist);
                    // The new markers arrive later through mHandler, so the old ones reopen the
                    // popups above and only then leave the list.
                    removeDriveActionMarkers();
                }
            }
        });
    }

    /**
     * Walks backwards so that removing index i does not shift entries not yet visited. Only
     * markers carrying a PREVIEW_ACTION_ID string are removed, so the begin/end markers stay.
     */
    private void removeDriveActionMarkers() {
        for (int i = mMapManagerMarkers.size() - 1; i >= 0; i--) {
            PeldenoMapMarker marker = mMapManagerMarkers.get(i);
            if (marker != null && marker.getExtraInfo() != null && marker.getExtraInfo().getString(PREVIEW_ACTION_ID) != null) {
                mMapManagerMarkers.remove(i);
            }
        }
    }

    /**
     * 显示点点连接图
     */
    private void getTrackPoints() {
        // acceptResp reports whether the activity can still take the response. Failure and error
        // only log.
        DiscoveryWebService.getInstance().getQueryTrackPoints(true, mShareId, new MyAppServerGetTaskCallback<QueryTrackPointsTask.QueryParams, QueryTrackPointsTask.ResJO>() {
            @Override
            public void onFailure(QueryTrackPointsTask.QueryParams invokeParam, Void t, QueryTrackPointsTask.ResJO resJO) {
                Log.e("onFailure", resJO.getMsg());
            }

            @Override
            public void onError(Throwable tr) {
                Log.e("onError", "onError");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(QueryTrackPointsTask.QueryParams invokeParam, Void t, QueryTrackPointsTask.ResJO resJO) {
                if (resJO.result != null) {
                    if (resJO.result.statistics != null) {
                        //初始化线路统计结果
                        setTrackInfo(resJO.result.statistics);
                    }
                    if (resJO.result.points != null) {
                        mTrackPoints = resJO.result.points;
                        // An empty list only shows a toast; the block below then does nothing,
                        // since it needs at least one point.
                        if (mTrackPoints.size() == 0) {
                            ToastUtils.show(mActivity, "没有查到相应轨迹点");
                        }
                        if (mTrackPoints.size() > 0) {
                            //设定行程的开始时间和地点
                            TrackDetailUtils.setStartEndAddressAndTime(mTrackPoints.get(0), mBeginPlaceTv, mBeginTimeTv);
                            //设定行程的结束时间和地点
                            TrackDetailUtils.setStartEndAddressAndTime(mTrackPoints.get(mTrackPoints.size() - 1), mEndPlaceTv, mEndTimeTv);
                            //添加开始、终点的 Marker
                            TrackDetailUtils.addStartEndMaker(mTrackPoints, mBeginMarker, mEndMarker, mMapManager);
                            //处理线路行驶结果，画点点连接图
                            handleTrackDrawLine(mTrackPoints);
                        }
                    }
                    // The summary text and toggle button appear only when a non-empty total
                    // arrives. Events are drawn and their popups requested immediately.
                    if (resJO.result.drive != null) {
                        DriveActionStatisticsData temp = resJO.result.drive;
                        if (MyTextUtils.isNotEmpty(temp.total)) {
                            mDriveActionDes.setText(temp.total);
                            ViewUtils.visible(mDriveActionDes);
                            ViewUtils.visible(mDriveActionBtn);
                        }
                        if (temp.eventlist != null) {
                            mEventlist.addAll(temp.eventlist);
                            //画事件点
                            drawDriveActionPoints(mEventlist);
                            showAction(mEventlist);//初始化时就显示事件
                        }
                    }
                    PeldenoMapNavigation.iniMapEngine(mActivity);
                }
            }
        });
    }


    /**
     * 获取合并行程明细
     */
    private void getMergeTrackPoints() {
        DiscoveryWebService.getInstance().getQueryMergeTrackPoints(true, mShareId, new MyAppServerGetTaskCallback<QueryMergeTrackPointsTask.QueryParams, QueryMergeTrackPointsTask.ResJO>() {
            @Override
            public void onFailure(QueryMergeTrackPointsTask.QueryParams invokeParam, Void t, QueryMergeTrackPointsTask.ResJO resJO) {
                Log.e("onFailure", resJO.getMsg());
            }

            @Override
            public void onError(Throwable tr) {
                Log.e("onError", "onError");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(QueryMergeTrackPointsTask.QueryParams invokeParam, Void t, QueryMergeTrackPointsTask.ResJO resJO) {
                if (resJO.result != null) {
                    if (resJO.result.statistics != null) {
                        //初始化线路统计结果
                        setTrackInfo(resJO.result.statistics);
                    }
                    if (resJO.result.pointlist != null) {
                        mergeTrackPoints = resJO.result.pointlist;
                        // An empty merge result returns early, so the driving events and map
                        // engine setup below are skipped for it.
                        if (mergeTrackPoints.size() == 0) {
                            ToastUtils.show(mActivity, "没有查到相应轨迹点");
                            return;
                        }
                        // Concatenates each segment's points in order, skipping segments whose
                        // points are null, so the track is drawn as one list.
                        mTrackPoints = new ArrayList<>();
                        for (int i = 0; i < mergeTrackPoints.size(); i++) {
                            Points points = mergeTrackPoints.get(i);
                            if (points.points != null) {
                                mTrackPoints.addAll(points.points);
                            }
                        }
                        if (!mTrackPoints.isEmpty()) {
                            //设定行程的开始时间和地点
                            TrackDetailUtils.setStartEndAddressAndTime(mTrackPoints.get(0), mBeginPlaceTv, mBeginTimeTv);
                            // The trip ends at the last point of the last segment that has points.
                            TrackPoint temp = mTrackPoints.get(mTrackPoints.size() - 1);
                            TrackDetailUtils.setStartEndAddressAndTime(temp, mEndPlaceTv, mEndTimeTv);
                        }
                        //添加开始、终点的 Marker
                        TrackDetailUtils.addStartEndMaker(mTrackPoints, mBeginMarker, mEndMarker, mMapManager);
                        //处理线路行驶结果，画点点连接图
                        handleTrackDrawLine(mTrackPoints);
                        // Join points between segments become mMergeMaker, which is kept for the
                        // map status listener rather than drawn here.
                        final List<TrackPoint> mergePointTrackPoints = TrackDetailUtils.getMergeList(mergeTrackPoints);
                        if (mergePointTrackPoints != null) {
                            List<PeldenoMapLatLng> latLngTrackMergePoints = TrackDetailUtils.changeTrackPointToLatlng(mergePointTrackPoints);
                            if (latLngTrackMergePoints != null) {
                                mMergeMaker = TrackDetailUtils.getMergeMaker(latLngTrackMergePoints);
                            }
                        }
                    }
                    if (resJO.result.drive != null) {
                        DriveActionStatisticsData temp = resJO.result.drive;
                        if (MyTextUtils.isNotEmpty(temp.total)) {
                            mDriveActionDes.setText(temp.total);
                            ViewUtils.visible(mDriveActionDes);
                            ViewUtils.visible(mDriveActionBtn);
                        }
                        if (temp.eventlist != null) {
                            mEventlist.addAll(temp.eventlist);
                            //画事件点
                            drawDriveActionPoints(mEventlist);
                            showAction(mEventlist);//初始化时就显示事件
                        }
                    }
                    PeldenoMapNavigation.iniMapEngine(mActivity);
                }
            }
        });
    }

    /**
     * Builds line options off the UI thread. getLineOptions returns an array whose slot 0 holds
     * the line options and slot 1 the points used to frame the map. The frame message is sent at
     * once while line batches are delayed 500 ms, so the map frames before the lines appear.
     */
    private void handleTrackDrawLine(final List<TrackPoint> trackPointList) {
        if (trackPointList != null && !trackPointList.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Object[] objects = TrackDetailUtils.getLineOptions(trackPointList, mActivity);
                    final List<PeldenoMapLineOptions> positionList = (List<PeldenoMapLineOptions>) objects[0];
                    final List<PeldenoMapLatLng> framePointList = (List<PeldenoMapLatLng>) objects[1];
                    if (!framePointList.isEmpty()) {
                        final Message message = new Message();
                        message.what = HAND_FRAME_POINT_MESSAGE;
                        message.obj = framePointList;
                        mHandlePointHandler.sendMessage(message);
                    }

                    final List<PeldenoMapLineOptions> finalOptionList = TrackDetailUtils.getFinalOptions(positionList);
                    if (finalOptionList != null && !finalOptionList.isEmpty()) {
                        final List<PeldenoMapLineOptions> optionsList = new ArrayList<>();
                        for (int i = 0; i < finalOptionList.size(); i++) {
                            final PeldenoMapLineOptions options = finalOptionList.get(i);
                            if (options != null) {
                                optionsList.add(options);
                                // Batching works as follows: index 0 goes alone, each multiple of
                                // 50 sends what accumulated since, and the last index sends the
                                // rest. For 120 options: i=0 sends 1, i=50 sends 50, i=100 sends
                                // 50, and i=119 sends 19.
                                if ((i % 50) == 0) {
                                    sentTrackListMessageToUi(optionsList);
                                    optionsList.clear();
                                } else if ((i == finalOptionList.size() - 1)) {
                                    sentTrackListMessageToUi(optionsList);
                                    optionsList.clear();
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Created in init on the UI thread, so handleMessage runs there and may touch the map.
     */
    private class HandlePointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAND_FRAME_POINT_MESSAGE:
                    //聚焦到轨迹范围
                    final List<PeldenoMapLatLng> framePointList = (List<PeldenoMapLatLng>) msg.obj;
                    // Framing needs a non-null range and a live manager; either may be missing.
                    final MapRange mapRange = PeldenoMapUtils.getMapRange(framePointList);
                    if (mapRange != null && mMapManager != null) {
                        mMapManager.frameMap(mapRange);
                    }
                    break;
                case HAND_PART_OF_POSITION_MESSAGE:
                    final List<PeldenoMapLineOptions> positionList = (List<PeldenoMapLineOptions>) msg.obj;
                    TrackDetailUtils.drawLine(positionList, mMapManager);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the list because the caller clears its own list right after this call. Each batch is
     * posted 500 ms after its own send, so batches keep their order.
     */
    private void sentTrackListMessageToUi(final List<PeldenoMapLineOptions> positions) {
        final List<PeldenoMapLineOptions> oList = new ArrayList<>();
        oList.addAll(positions);
        if (oList.size() > 0) {
            final Message message = new Message();
            message.what = HAND_PART_OF_POSITION_MESSAGE;
            message.obj = oList;
            mHandlePointHandler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * 显示 "统计根据"
     */
    private void setTrackInfo(TrackInfo batchListTrackInfo) {
        //设置总里程
        mTrackMileTv.setText(mDecimalFormat.format(batchListTrackInfo.mile));
        //设置油耗
        mTrackOilTv.setText(String.valueOf(batchListTrackInfo.hfuel));
        //设置平均速度
        mAverageSpeed.setText(String.valueOf(batchListTrackInfo.speed));
        //设置最大速度
        mMaxSpeed.setText(String.valueOf(batchListTrackInfo.mspeed));
        //设置旅行的时间
        final double duration = batchListTrackInfo.duration;
        // Duration goes to TrackDetailUtils, which fills both the value and its unit label.
        TrackDetailUtils.computeDriveTime(duration, mTrackTimeTv, mTimeUnit);
    }


    /**
     * 显示所有事件对应的"泡点"
     */
    private void showAction(List<DriveAction> driveActions) {
        // Opens the popup of each marker whose id matches an event. Markers still being built on
        // the worker thread have no entry yet, so they get no popup here.
        if (driveActions != null) {
            int size = driveActions.size();
            for (int i = 0; i < size; i++) {
                String actionId = driveActions.get(i).id;
                showDriveActionPopUpWindow(actionId);
            }
        }
    }

    /**
     * 隐藏所有事件对应的"泡点"
     */
    private void hideDriveActionPopUpWindow() {
        if (mMapManager != null) {
            mMapManager.clearMapMarkers("drive_Action");
            mMapManager.hideInfoWindow();
        }
    }

    /**
     * 显示事件 id 对应的"泡点"
     */
    private void showDriveActionPopUpWindow(String actionId) {
        // Matches on a non-empty id equal to actionId. The -13 dip offset matches the one used
        // when an event marker is tapped.
        if (mMapManagerMarkers != null) {
            for (PeldenoMapMarker mapMarker : mMapManagerMarkers) {
                if (mapMarker != null && mapMarker.getExtraInfo() != null && mapMarker.getExtraInfo().getString(PREVIEW_ACTION_ID) != null) {
                    String id = mapMarker.getExtraInfo().getString(PREVIEW_ACTION_ID);
                    if (MyTextUtils.isNotEmpty(id) && id.equals(actionId)) {
                        mMapPopViewController.setPopView(mapMarker, true, ImageUtils.dip2px(mActivity, -13.0F));
                    }
                }
            }
        }
    }


    /**
     * 画出事件点
     *
     * @param driveActions 对接数据实体
     */
    private void drawDriveActionPoints(final List<DriveAction> driveActions) {
        // A null or empty list draws nothing; otherwise every event is resolved on one new worker
        // thread.
        if (driveActions == null || driveActions.size() < 1) {
            return;
        }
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
        // Event time is in seconds; multiplying by 1000 gives the milliseconds that getHM takes.
        final long times = action.time * 1000L;
        final String time = TimeUtils.getHM(times);
        // Skips any event whose longitude or latitude is within 0.000001 of zero.
        if (Math.abs(action.lng) < 0.000001 || Math.abs(action.lat) < 0.000001) {
            // 判断坐标是否正确
            return;
        }
        // Only positive event codes get a marker. The description and icon come from CarData and
        // go to mHandler, so the marker is added on the handler's thread.
        if (action.event > 0) {
            CarData.getInstance(mActivity).getCarAction("" + action.event, time, new CarData.CarActionListener() {
                @Override
                public void getAction(String des, Bitmap bitmap) {
                    MsgModel model = new MsgModel();
                    model.action = action;
                    model.des = des;
                    model.bitmap = bitmap;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = model;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * 存储驾驶行为、描述和图片
     */
    private class MsgModel {
        //驾驶行为对象
        public DriveAction action;
        //驾驶行为描述
        public String des;
        //驾驶行为图片
        public Bitmap bitmap;
    }


    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. It builds
     * the marker from the MsgModel, adds it to the map, and tracks it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    if (message.obj instanceof MsgModel) {
                        MsgModel model = (MsgModel) message.obj;
                        PeldenoMapMarker marker = TrackDetailUtils.handleActionData(model.action, model.des, model.bitmap, PREVIEW_ACTION_ID);
                        if (mMapManager != null) {
                            mMapManager.addOverlayItem(marker);
                        }
                        //为了更新marker的显示状态
                        mMapManagerMarkers.add(marker);
                    }
                    break;
            }
        }
    };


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
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
        // Drops pending frame and line messages, so none runs after the map manager is gone.
        if (mHandlePointHandler != null) {
            mHandlePointHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public String[] getStatsPageInfo() {
        // Merged trips report a fixed page id; single trips use the base class value.
        return mIsMerge ? new String[]{"1330006"} : super.getStatsPageInfo();
    }
}
