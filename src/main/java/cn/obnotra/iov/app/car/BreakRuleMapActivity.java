/*
 * Shows one traffic-violation record on a map. onCreate reads the violation entity, car id and
 * span from the intent, sets up the map and popup views, and asks the server for the car's track
 * from the violation time onward. On success the track is drawn as one solid line, with A and B
 * markers at its ends unless span is "1". The point nearest in time to the violation gets a car
 * marker and an info window with the violation details. initMap must run before the request,
 * because every callback uses mMapManager and the popup views.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.car.events.EventsMessageBody;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarTrackSometimeTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;
import java.util.List;

public class BreakRuleMapActivity extends BaseActivity {

    private static final String TAG = BreakRuleMapActivity.class.getSimpleName();
    public static final String FULL_TRACE = "0";
    /**
     * Holds the same value "1" that onSuccess compares span against to leave out the start and end
     * markers.
     */
    public static final String DEPART_TRACE = "1";
    private PeldenoMapManager mMapManager;
    private View mPopView = null;
    public final static String PARAM_BREAK_RULE_BEAN = "breakRuleBean";
    private TextView mTimeTv;
    private TextView mPlaceTv;
    private TextView mBreakRuleAccountTv;
    private TextView mBreakRuleCastTv;
    private TextView mContentTv;
    private BreakRuleEntity mBreakRuleEntity;
    private EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem mReceivedCntBreakRule;
    /**
     * Violation time in seconds, from the entity's millisecond date string divided by 1000. For
     * example "123456000" becomes 123456. It is the request's begin time, the target for the
     * nearest-point search, and is turned back into milliseconds for display.
     */
    private long mBreakRuleTime;
    private String mCid;
    private String mSpan;
    private LinearLayout mBtnLayout;
    private View horizontalLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        bindHeaderView();
        ButterKnife.inject(this);
        Intent intent = getIntent();
        mBreakRuleEntity = (BreakRuleEntity) intent.getSerializableExtra(PARAM_BREAK_RULE_BEAN);
        mCid = IntentExtra.getCarId(intent);
        mSpan = IntentExtra.getSpan(getIntent());
        // Without an entity only a toast is shown, and mMapManager stays null. That is why the
        // lifecycle methods check it for null.
        if (mBreakRuleEntity == null) {
            ToastUtils.showFailure(mActivity, getString(R.string.param_error));
        } else {
            mBreakRuleTime = Long.valueOf(mBreakRuleEntity.getDate()) / 1000;
            setLeftTitle();
            setHeaderTitle(R.string.car_permission_name_at_violation);
            setPageInfoStatic();
            initMap();
            getTrackDetai(mBreakRuleTime, mCid, mSpan);
        }

    }

    private void initMap() {
        //初始化地图控件
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), false);
        // Shows the scale control while the map moves, and hides it one second after the movement
        // finishes.
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                if (mMapManager != null) {
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The delayed hide checks mMapManager again because onDestroy may have cleared it
                // during the one-second delay.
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
        //初始化地图信息窗口管理
        mPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        mTimeTv = (TextView) mPopView.findViewById(R.id.event_time);
        mPlaceTv = (TextView) mPopView.findViewById(R.id.event_address);
        mContentTv = (TextView) mPopView.findViewById(R.id.event_content);
        mBtnLayout = (LinearLayout) mPopView.findViewById(R.id.pop_btn_ll);
        mBreakRuleAccountTv = (TextView) mPopView.findViewById(R.id.break_rule_account);
        mBreakRuleCastTv = (TextView) mPopView.findViewById(R.id.break_rule_cast);
        horizontalLine = mPopView.findViewById(R.id.horizontal_line);
        // The divider and button row of the shared popup layout are hidden, so the window shows
        // only the violation details.
        ViewUtils.gone(horizontalLine, mBtnLayout);
    }

    /**
     * A latitude or longitude of 1 or less counts as no usable position. For example lat 0, lng 0
     * adds no marker or popup and only centers the map on the current location.
     */
    private void displayBreakRuleAddress(double lat, double lng) {
        if (lat <= 1 || lng <= 1) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        } else {
            PeldenoMapLatLng latLng = new PeldenoMapLatLng(lat, lng);
            PeldenoMapMarker carMarker = new PeldenoMapMarker();
            // The converted point is used through latLng itself, because any return value of the
            // conversion is ignored. The marker, the map center and the popup all use the
            // converted coordinates.
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(latLng);
            carMarker.setLatLng(latLng);
            carMarker.setMarkerSrcId(R.drawable.car_event_car_icon);
            mMapManager.addOverlayItem(carMarker);
            mMapManager.setCenter(latLng);
            setPopView(latLng);
        }
    }


    private void setPopView(PeldenoMapLatLng latLng) {
        // The stored seconds are multiplied back to milliseconds for formatting.
        mTimeTv.setText("" + TimeUtils.getDate(mBreakRuleTime * 1000, "yyyy/MM/dd HH:mm"));
        mContentTv.setText(mBreakRuleEntity.getContent());
        mPlaceTv.setText(mBreakRuleEntity.getAddress());
        mBreakRuleAccountTv.setText(mBreakRuleEntity.getScore());
        mBreakRuleCastTv.setText(mBreakRuleEntity.getMoney());
        mMapManager.showInfoWindow(mPopView, latLng, ViewUtils.dip2px(mActivity, ViewUtils.dip2px(mActivity, -15)));
    }

    /**
     * Requests the car's track for cid and span starting at beginTime. In every outcome with no
     * usable data, the map falls back to the device's current location.
     */
    private void getTrackDetai(long beginTime, String cid, final String span) {
        CarWebService.getInstance().getCarTrackSometime(true, beginTime, cid,
                span, new MyAppServerGetTaskCallback<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Whether the response is accepted depends on isDestroyedCompat, that is,
                        // on whether the activity has been destroyed.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetCarTrackSometimeTask.QueryParams params, Void aVoid, GetCarTrackSometimeTask.ResJO resJO) {
                        List<GetCarTrackSometimeTask.ResJO.Result.Trace> pointList = resJO.result.trace;
                        // A missing or empty trace list means no point to show, so the violation
                        // marker and popup are skipped.
                        if (pointList == null || pointList.size() < 1) {
                            ToastUtils.show(mActivity, getString(R.string.have_no_track_dot));
                            mMapManager.setCenter(mMapManager.getCurrLocation());
                            return;
                        }
                        drawLine(pointList, span.equals("1"));
                        // The list is non-empty at this point, so the nearest-point search always
                        // returns a trace.
                        GetCarTrackSometimeTask.ResJO.Result.Trace trace = getBreakRulePoint(pointList, mBreakRuleTime);
                        displayBreakRuleAddress(trace.lat, trace.lng);
                    }

                    @Override
                    public void onFailure(GetCarTrackSometimeTask.QueryParams params, Void aVoid, GetCarTrackSometimeTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                        mMapManager.setCenter(mMapManager.getCurrLocation());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mMapManager.setCenter(mMapManager.getCurrLocation());
                    }
                });
    }

    /**
     * Scans every trace for the smallest absolute time gap to timestamp. For example, with
     * timestamp 100 and times 90, 105 and 110, the gaps are 10, 5 and 10, so 105 is chosen. The
     * strict less-than keeps the earliest of equal gaps. trace.time is compared directly with the
     * seconds value. An empty list returns null.
     */
    private GetCarTrackSometimeTask.ResJO.Result.Trace getBreakRulePoint(List<GetCarTrackSometimeTask.ResJO.Result.Trace> traceList, long timestamp) {
        long tempTime = Long.MAX_VALUE;
        GetCarTrackSometimeTask.ResJO.Result.Trace needBreakRulePoint = null;
        for (GetCarTrackSometimeTask.ResJO.Result.Trace trace : traceList) {
            long currentTime = trace.time;
            if (Math.abs(timestamp - currentTime) < tempTime) {
                tempTime = Math.abs(timestamp - currentTime);
                needBreakRulePoint = trace;
            }
        }
        return needBreakRulePoint;
    }

    /**
     * @param pointList               需要绘制的轨迹点list
     * @param isNeedRemoveBeginPoint true 不改变点样式, false 改变点样式。
     */
    private void drawLine(List<GetCarTrackSometimeTask.ResJO.Result.Trace> pointList, boolean isNeedRemoveBeginPoint) {

        if (pointList == null || pointList.size() <= 0) {
            return;
        }
        int pointNum = pointList.size();
        List<PeldenoMapLatLng> mapLatLngs = new ArrayList<PeldenoMapLatLng>();
        // Each raw point is converted to map coordinates before it goes into the polyline.
        for (int i = 0; i < pointNum; i++) {
            GetCarTrackSometimeTask.ResJO.Result.Trace trace = pointList.get(i);
            PeldenoMapLatLng tempPoint = new PeldenoMapLatLng(trace.lat, trace.lng);
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(tempPoint);
            mapLatLngs.add(tempPoint);
        }

        // Builds separate start and end points from the raw first and last traces, converting each
        // one separately.
        if (!isNeedRemoveBeginPoint) {
            PeldenoMapLatLng beginPoint = new PeldenoMapLatLng(pointList.get(0).lat, pointList.get(0).lng);
            PeldenoMapLatLng endPoint = new PeldenoMapLatLng(pointList.get(pointList.size() - 1).lat, pointList.get(pointList.size() - 1).lng);
            PeldenoMapMarker mapMarkerA = new PeldenoMapMarker();
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(beginPoint);
            mapMarkerA.setLatLng(beginPoint);
            mapMarkerA.setMarkerSrcId(R.drawable.a_icon);
            PeldenoMapMarker mapMarkerB = new PeldenoMapMarker();
            PeldenoMapUtils.coordinateFromWgs84ToBaidu(endPoint);
            mapMarkerB.setLatLng(endPoint);
            mapMarkerB.setMarkerSrcId(R.drawable.b_icon);
            mMapManager.addOverlayItem(mapMarkerA, mapMarkerB);
        }
        PeldenoMapLineOptions peldenoMapLineOptions = new PeldenoMapLineOptions().points(mapLatLngs).isDottedLine(false);
        // The previous line is cleared first, so only this track is shown.
        mMapManager.clearLine();
        mMapManager.drawLine(peldenoMapLineOptions);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapManager is null when onCreate found no violation entity.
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
            // Clearing the reference lets the map listener's delayed task see that the map is
            // gone.
            mMapManager = null;
        }
    }
}
