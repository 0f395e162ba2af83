/*
 * Plots where a car moved after a safety event, such as an illegal start or a tow, on a Baidu map,
 * starting from the event position in the intent. On each resume it draws a start marker with a
 * time and address label, then polls the server every three seconds for journey points after the
 * last one received. Each point is appended to a shared track list, the polyline is redrawn, a
 * rotated car marker is moved to the newest point, and the duration and distance fields are
 * updated. Polling ends when the server marks the journey as ended, and it is not rescheduled
 * while the activity is paused.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarJourneyByStarttimeTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

public class CarConditionIllegalFireTowActivity extends BaseDetectActivity {

    @InjectView(R.id.summary_descript)
    TextView mSummaryDescript;
    @InjectView(R.id.divide_line)
    View mDivideLine;
    @InjectView(R.id.parameter_title_01)
    TextView mParameterTitle01;
    @InjectView(R.id.parameter_value_01)
    TextView mParameterValue01;
    @InjectView(R.id.parameter_title_02)
    TextView mParameterTitle02;
    @InjectView(R.id.parameter_value_02)
    TextView mParameterValue02;
    /**
     * Holds the event time and WGS-84 coordinates. When it is null, no start point is drawn and
     * polling never starts.
     */
    private GetCarConditionTask.IllegalFireTowCrashOpenDoorData mData;
    private String mState; // 查询状态，用于区分不同的车辆安全查询类型
    private TextView mAddressTextView;
    private View mPopView;

    private String mCarId;
    /**
     * Set in onResume and onPause. getCarTrackForOneByOne checks it, so a poll is scheduled only
     * while the activity is in the foreground.
     */
    private boolean isPause;
    private PeldenoMapManager mMapManager;
    /**
     * The event position converted to Baidu coordinates, which is also the first element of
     * mTractPionts.
     */
    private PeldenoMapLatLng mFirstPosition;
    private PeldenoMapMarker mCarMarker;
    /**
     * Time of the last point received. It is 0 until the first batch arrives, so the first request
     * uses the event time as its point start.
     */
    private long mPointstart;
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * Track in Baidu coordinates: the start position first, then every received point in arrival
     * order. The last element is always where the car marker is placed.
     */
    private ArrayList<PeldenoMapLatLng> mTractPionts = new ArrayList<>();
    private boolean isFirstTrack = true;//是否为第一次获取行车轨迹
    private final Handler mTrackHandler = new Handler();
    /**
     * Example: with event time T and no points yet, this calls getCarTrack(id, T, T). After a
     * batch whose last point has time P, it calls getCarTrack(id, T, P). It is posted only after
     * onResume has found mData to be non-null.
     */
    private final Runnable mTrackRunnable = new Runnable() {
        @Override
        public void run() {
            getCarTrack(mCarId, mData.time, mPointstart == 0 ? mData.time : mPointstart);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the header and injected views are bound, and those views
        // must be bound before any text is set on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_car_safe_state);
        bindHeaderView();
        ButterKnife.inject(this);
        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));
        setLeftTitle();
        setPageInfoStatic();

        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));

        setSummaryDescript(getString(R.string.cash_summary_des));

        // 设置百度地图
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.baidu_map_fragment);

        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                //放大缩小开始
            }

            // While the zoom changes, the scale control is shown and the accuracy display is
            // updated for the current zoom level.
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //地图放大缩小中
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            // The scale control is hidden one second after the change ends. The null check is
            // needed because onDestroy may clear the manager before the delayed task runs.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //放大缩小结束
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

        mCarId = IntentExtra.getCarId(getIntent());
        mState = IntentExtra.getDetectionType(getIntent());
        mData = IntentExtra.getIllegalFireTowCrashOpenDoorData(getIntent());
        if (mData != null) {
            // Intent coordinates are WGS-84, and they are converted to Baidu coordinates before
            // anything is drawn.
            mFirstPosition = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(mData.lat, mData.lng));

            mTractPionts.add(mFirstPosition);
        }
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1240013"};
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (mMapManager !=null){
            mMapManager.onResume();
        }
        // Every resume adds the start marker again and restarts polling, with the first request
        // sent three seconds later.
        if (mData != null) {
            showStartPoint(mData.time, mFirstPosition);
            getCarTrackForOneByOne(); //从起点开始继续获取轨迹
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    private void initView() {
        // Inflated once and reused as the start marker's info window. Its text is filled in by
        // showAddressPopView.
        mPopView = this.getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);

        // States other than these two keep the titles set in the layout.
        if (mState != null) {
            switch (mState) {
                case "deal_illegal_fire":
                    mParameterTitle01.setText(getString(R.string.drive_time));
                    mParameterTitle02.setText(getString(R.string.drive_distance));
                    break;

                case "deal_tow":
                    mParameterTitle01.setText(getString(R.string.tow_time));
                    mParameterTitle02.setText(getString(R.string.tow_distance));
                    break;
            }
        }

        //初始化行驶时间和行驶距离
        setDriveLongTime(0);
        setDriveLongDistance(0);
    }

    private void setDriveLongTime(int value) {
        if (mParameterValue01 != null) {
            String valueStr = TimeUtils.getDurationHHMM(value);
            mParameterValue01.setText(valueStr);
        }
    }

    private void setDriveLongDistance(double value) {
        if (mParameterValue02 != null) {
            // The value is concatenated as it is. For example, 0 prints as "0.0km" and 12.5 prints
            // as "12.5km".
            mParameterValue02.setText(value + "km");
        }
    }

    /**
     * 设置总结描述
     *
     * @param descript
     */
    private void setSummaryDescript(String descript) {
        // Both views must be bound for anything to change. A null text hides the summary and its
        // divider together.
        if (mSummaryDescript != null && mDivideLine != null) {
            if (descript != null) {
                mSummaryDescript.setText(descript);
                mSummaryDescript.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
            } else {
                mSummaryDescript.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
            }
        }
    }


    private void showStartPoint(long time, PeldenoMapLatLng firstPosition) {
        if (firstPosition != null) {
            // The start marker is tagged "START_MARKER" so the click listener can recognise it. It
            // is also kept in mMapManagerMarkers so resetting info-window state covers it.
            final PeldenoMapMarker startMarker = new PeldenoMapMarker();
            startMarker.setLatLng(firstPosition);
            startMarker.setMarkerSrcId(R.drawable.a_icon);
            startMarker.setType("START_MARKER");
            startMarker.setHasInfoWindowShowed(false);
            mMapManager.addOverlayItem(startMarker);
            mMapManagerMarkers.add(startMarker);
            showAddressPopView(time, startMarker, firstPosition.lat, firstPosition.lng);

            mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
                @Override
                public void onMarkerClick(PeldenoMapMarker marker) {
                    // Only the start marker reacts. Passing the inverse of its current state makes
                    // each click toggle the window, which is shown 30dp above the marker.
                    if ("START_MARKER".equals(marker.getType())) {
                        setPopView(mPopView, startMarker, ViewUtils.dip2px(mActivity, -30), !marker.isHasInfoWindowShowed());
                    }
                }
            });
            mMapManager.setCenter(firstPosition);
        }
    }

    private void showAddressPopView(long time, PeldenoMapMarker startMarker, double lat, double lng) {
        // The event time is scaled by 1000 before being formatted as hours and minutes. Once the
        // address loads it is appended, so the label reads time, then address. If loading fails,
        // the label shows only the time.
        mAddressTextView.setText(TimeUtils.getHM(time * 1000));
        // BD09_LL is used because the position was already converted to Baidu coordinates.
        AddressLoader.getInstance().loadAddress(lat, lng, CoordinateType.BD09_LL, new AddressLoadingListener() {
            @Override
            public void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

            }

            @Override
            public void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(double lat, double lng, CoordinateType coordinateType, TextAware textAware, CharSequence locationText) {
                mAddressTextView.append(" " + locationText);
            }

            @Override
            public void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType, TextAware textAware) {

            }
        });
    }

    private void updateTrackAndCar(float head) {
        // The newest track point is the car position. The car marker is created once, added to the
        // marker list, and then only moved.
        PeldenoMapLatLng lastPosition = mTractPionts.get(mTractPionts.size() - 1);
        if (mCarMarker == null) {
            mCarMarker = new PeldenoMapMarker();
            mMapManagerMarkers.add(mCarMarker);
        }
        mCarMarker.setLatLng(lastPosition);
        mCarMarker.setAnchorY(0.5f);
        mCarMarker.setMarkerDrawable(getCarShape(mCarId, head));
        mMapManager.updateOverlayItem(mCarMarker);
        // The whole polyline is cleared and redrawn from the full track list on every update.
        mMapManager.clearLine();
        mMapManager.drawLine(new PeldenoMapLineOptions().points(mTractPionts));
        //第一次获取轨迹时让地图显示全部轨迹，之后跟随车辆位置居中
        if (isFirstTrack) {
            // On the first batch the map is framed to fit the whole track after a 100 ms delay.
            // Later batches only center the map on the car.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(mTractPionts));
                    }
                }
            }, 100);
            isFirstTrack = false;
        } else {
            mMapManager.setCenter(lastPosition);
        }
    }

    private Drawable getCarShape(String carId, float head) {
        Drawable carShape;
        CarAppearanceImageLoader.LoadContext context = CarAppearanceImageLoader.getInstance()
                .createLoadContext();
        // The car's appearance image is used when it loads. Otherwise the default icon is used.
        // Either image is rotated by the heading of the last point.
        Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(context, carId);

        if (carBitmap == null) {
            int carIcon;
            //获取不到车型样式就用默认的车型图标
            carIcon = R.drawable.default_car_icon;
            carShape = ImageUtils.rotateImage(mActivity.getResources(), carIcon, head);
        } else {
            carShape = ImageUtils.rotateImage(mActivity, carBitmap, head);
        }
        return carShape;
    }

    /**
     * 设置地图上覆盖物的信息窗口显示状态（切换显示与隐藏）
     */
    private void setPopView(View popView, PeldenoMapMarker overItem, int offsetY, boolean show) {
        if (overItem != null) {
            if (show) {
                mMapManager.showInfoWindow(popView, overItem.getLatLng(), offsetY);
            } else {
                mMapManager.hideInfoWindow();
                // When hiding, the show state of the markers in the list is reset before this
                // marker's flag is stored below.
                PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, overItem);
            }
            overItem.setHasInfoWindowShowed(show);
        }
    }

    /**
     * 三秒刷新一次
     */
    private void getCarTrackForOneByOne() {
        if (!isPause) {
            // Removing any pending run first keeps at most one poll waiting. The next request goes
            // out 3000 ms later.
            mTrackHandler.removeCallbacks(mTrackRunnable);
            mTrackHandler.postDelayed(mTrackRunnable, 3000);
        }
    }

    private void getCarTrack(String carId, final long traceStart, final long pointStart) {
        // The duration and distance from each successful response replace the displayed values.
        // Points are converted and appended, and the map is redrawn only if the batch has at least
        // one point.
        CarWebService.getInstance().getCarJourneyByStarttime(true, carId, traceStart, pointStart, 1, new MyAppServerGetTaskCallback<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO>() {
            @Override
            public void onSuccess(GetCarJourneyByStarttimeTask.QueryParams queryParams, Void resCo, GetCarJourneyByStarttimeTask.ResJO resJO) {
                if (resJO != null && resJO.result != null) {
                    float head = 0;
                    setDriveLongTime(resJO.result.duration);
                    setDriveLongDistance(resJO.result.mile);
                    if (resJO.result.points != null && !resJO.result.points.isEmpty()) {
                        for (GetCarJourneyByStarttimeTask.ResJO.Result.Point point : resJO.result.points) {
                            if (point != null) {
                                PeldenoMapLatLng nextPosition = new PeldenoMapLatLng(point.lat, point.lng);

                                if (mTractPionts != null) {
                                    mTractPionts.add(PeldenoMapUtils.coordinateFromWgs84ToBaidu(nextPosition));
                                }

                                // Both values end up taken from the last non-null point. For
                                // example, with points at times 100, 103 and 106, the next request
                                // starts from 106.
                                head = point.head;
                                mPointstart = point.time;
                            }
                        }
                        updateTrackAndCar(head);
                    }
                    // The journey end flag stops polling. Otherwise the next poll is scheduled.
                    if (!resJO.result.end) {
                        getCarTrackForOneByOne();
                    }
                }
            }

            @Override
            public void onFailure(GetCarJourneyByStarttimeTask.QueryParams queryParams, Void resCo, GetCarJourneyByStarttimeTask.ResJO resJO) {
                // Failures and errors only reschedule the next poll, keeping the same cursor.
                getCarTrackForOneByOne();
            }

            @Override
            public void onError(Throwable t) {
                getCarTrackForOneByOne();
            }

            @Override
            public boolean acceptResp() {
                // Responses that arrive after the activity is destroyed are dropped.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapManager != null) {
            // The manager is released and set to null, which the delayed map tasks check for.
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
