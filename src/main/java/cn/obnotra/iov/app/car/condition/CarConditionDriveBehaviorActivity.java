/*
 * Shows a car's safe-driving or careful-driving events on a Baidu map, optionally over the track
 * driven in the same period. onCreate reads the detection type, car id and event data from the
 * intent, builds one Behavior per event, and then asks getCarTrack for the track between the
 * data's start and end times. If there is a network and a usable response, the track and its A/B
 * end markers are drawn and framed first. Whether the request succeeds, fails or is skipped while
 * offline, drawBehaviorPoint then adds one marker per event, and it frames the map to those
 * markers only when no track was drawn. Every marker added is kept in mMapManagerMarkers for the
 * popup logic. onDestroy nulls mMapManager, so the delayed and listener callbacks test it first.
 */
package cn.obnotra.iov.app.car.condition;

import android.graphics.Bitmap;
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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetTrackPointsTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import java.util.ArrayList;

public class CarConditionDriveBehaviorActivity extends BaseDetectActivity {

    @InjectView(R.id.car_checked_item_prompt_tv)
    TextView mResultPromptTv;

    private PeldenoMapManager mMapManager;
    /**
     * Inflated once and reused for every BEHAVIOR marker. mAddressTextView is its text view and is
     * rewritten on each click.
     */
    private View mPopView;
    private TextView mAddressTextView;

    private String mState;
    private String mCarId;
    private GetCarConditionTask.NoticeSafeAndCareDrivingData mData;
    /**
     * Filled in onCreate in the order of mData.events. Each entry's label and icon come from
     * CarData's listener.
     */
    private ArrayList<Behavior> behaviors = new ArrayList<>();
    /**
     * Stays null until a successful track response with a non-null result arrives. It is empty if
     * that result has no points.
     */
    private ArrayList<PeldenoMapLatLng> trackLine;
    /**
     * Holds every marker put on the map (start, end and events), so shown-popup flags can be reset
     * across all of them.
     */
    private ArrayList<PeldenoMapMarker> mMapManagerMarkers = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_checked_item_map_activity);

        bindHeaderView();
        ButterKnife.inject(this);

        setHeaderTitle(IntentExtra.getDetectionTitle(getIntent()));

        setLeftTitle();

        setPageInfoStatic();
        setDetectTitle(IntentExtra.getDetectionDes(getIntent()));

        mPopView = getLayoutInflater().inflate(R.layout.track_action_pop_view, null);
        mAddressTextView = (TextView) mPopView.findViewById(R.id.pop_up_info_tv);
        mMapManager = PeldenoMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment);
        mMapManager.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // While the map moves, the scale control and the accuracy for the current zoom are
                // shown. The null check covers callbacks that arrive after onDestroy.
                if (mMapManager != null){
                    mMapManager.showScaleControl(true);
                    mMapManager.showAccuracy(mapStatus.zoom);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Hides the scale control one second after movement stops. Each finished movement
                // posts its own delayed hide.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null){
                            mMapManager.showScaleControl(false);
                        }
                    }
                },1000);
            }
        });

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(PeldenoMapMarker marker) {
                // Only event markers react; the A and B end markers are ignored. Passing the
                // opposite of the marker's shown flag makes a second tap on the same marker hide
                // the popup. The offset is -10 dp converted to pixels.
                if ("BEHAVIOR".equals(marker.getType())) {
                    setPopView(mPopView, marker, ViewUtils.dip2px(
                            mActivity, -10), !marker.isHasInfoWindowShowed());
                }
            }
        });

        mState = IntentExtra.getDetectionType(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        mData = IntentExtra.getNoticeSafeAndCareDrivingData(getIntent());

        // Only these two detection types set a prompt; any other value leaves the text view as the
        // layout defines it. The same two values choose the stats page id.
        if ("notice_safe_driving".equals(mState)) {
            mResultPromptTv.setText(getString(R.string.safe_driving_summary_des));
        } else if ("notice_care_driving".equals(mState)) {
            mResultPromptTv.setText(getString(R.string.care_driving_summary_des));
        }

        // Without event data, no behaviors are built and no track is requested, so the map stays
        // empty.
        if (mData != null) {
            for (GetCarConditionTask.NoticeSafeAndCareDrivingData.Item des : mData.events) {
                behaviors.add(getBehavior(des.lat, des.lng, des.type, des.time));
            }
            getCarTrack(mData.starttime, mData.endtime, mCarId);
        }
    }

    @Override
    public String[] getStatsPageInfo() {
        // Reports one fixed page id for each of the two detection types, and the base class's
        // value for any other type.
        if ("notice_safe_driving".equals(mState)) {
            return new String[]{"1240007"};
        } else if ("notice_care_driving".equals(mState)) {
            return new String[]{"1240005"};
        }
        return super.getStatsPageInfo();
    }

    /**
     * When isshow is true, the marker's title is written into the popup and the window opens at
     * the marker's position. When false, the window is hidden and the shown state is reset across
     * the tracked markers. In both cases the marker stores the new flag, which the click listener
     * reads to toggle.
     */
    private void setPopView(View popView, PeldenoMapMarker marker, int height, boolean isshow) {
        if (marker != null) {
            if (isshow) {
                mAddressTextView.setText(marker.getTitle());
                mMapManager.showInfoWindow(popView, marker.getLatLng(), height);
            } else {
                mMapManager.hideInfoWindow();
                PeldenoMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers,marker);
            }
            marker.setHasInfoWindowShowed(isshow);
        }
    }

    /**
     * Converts the event's WGS84 position to Baidu coordinates. It then asks CarData for a label
     * and icon, keyed by the type as text and the time formatted by TimeUtils.getHHMM. The
     * listener writes into the returned object only when both action and bitmap are non-null;
     * otherwise mShowDes and mBitmap stay null and the event's marker is given null for both.
     */
    private Behavior getBehavior(double lat, double lng,int type,long time) {
        final Behavior behavior = new Behavior();
        behavior.mLatLng = PeldenoMapUtils.coordinateFromWgs84ToBaidu(new PeldenoMapLatLng(lat, lng));
        CarData.getInstance(mActivity).getCarAction(String.valueOf(type), TimeUtils.getHHMM(time), new CarData.CarActionListener() {
            @Override
            public void getAction(String action,Bitmap bitmap) {
                if(action != null && bitmap != null){
                    behavior.mBitmap = bitmap;
                    behavior.mShowDes = action;
                }
            }
        });
        return behavior;
    }


    private void getCarTrack(long startTime, long endTime, final String carId) {
        // When offline, no request is made and the event markers are drawn and framed on their
        // own.
        if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()){
            drawBehaviorPoint(false);
        }else {
            CarWebService.getInstance().getCarTrackPoints(true, carId, startTime, endTime, new MyAppServerGetTaskCallback<GetTrackPointsTask.QueryParams, GetTrackPointsTask.ResJO>() {
                @Override
                public void onSuccess(GetTrackPointsTask.QueryParams queryParams, Void aVoid, GetTrackPointsTask.ResJO resJO) {
                    // Track points are converted from WGS84 to Baidu coordinates, as event
                    // positions are. A null result skips drawing and leaves trackLine null, so the
                    // events get framed instead. For example, a result with zero points gives an
                    // empty trackLine: drawTrackLine draws nothing and drawBehaviorPoint(false)
                    // frames the events.
                    if (resJO != null && resJO.result != null) {
                        trackLine = new ArrayList<>();
                        for (TrackPoint point : resJO.result) {
                            PeldenoMapLatLng coordinate = new PeldenoMapLatLng(point.lat, point.lng);
                            coordinate = PeldenoMapUtils.coordinateFromWgs84ToBaidu(coordinate);
                            trackLine.add(coordinate);
                        }
                        drawTrackLine();
                    }
                    drawBehaviorPoint(trackLine != null && !trackLine.isEmpty());
                }

                @Override
                public void onFailure(GetTrackPointsTask.QueryParams queryParams, Void aVoid, GetTrackPointsTask.ResJO resJO) {
                    drawBehaviorPoint(false);
                }

                @Override
                public void onError(Throwable throwable) {
                    drawBehaviorPoint(false);
                }

                @Override
                public boolean acceptResp() {
                    // Ties acceptance of the response to the activity not yet being destroyed.
                    return !isDestroyedCompat();
                }
            });
        }
    }

    private void drawTrackLine() {
        // Puts marker A at the first point and marker B at the last, clearing any earlier line
        // before drawing the new one. A one-point track puts both markers on that point. Framing
        // is posted 100 ms later over the range of all track points and checks mMapManager again
        // because onDestroy may have nulled it.
        if (trackLine != null && !trackLine.isEmpty()) {
            PeldenoMapMarker start = new PeldenoMapMarker();
            start.setLatLng(trackLine.get(0));
            start.setMarkerSrcId(R.drawable.a_icon);
            start.setType("A_MARKER");
            mMapManager.addOverlayItem(start);
            mMapManagerMarkers.add(start);

            PeldenoMapLineOptions line = new PeldenoMapLineOptions().points(trackLine);
            mMapManager.clearLine();
            mMapManager.drawLine(line);

            PeldenoMapMarker carMarker = new PeldenoMapMarker();
            carMarker.setLatLng(trackLine.get(trackLine.size() - 1));
            carMarker.setMarkerSrcId(R.drawable.b_icon);
            carMarker.setType("B_MARKER");
            mMapManager.addOverlayItem(carMarker);
            mMapManagerMarkers.add(carMarker);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(trackLine));
                    }
                }
            }, 100);
        }
    }

    /**
     * The flag is true only when a track line was drawn and already framed; then the event markers
     * are just added. When false, the map is also framed to the event positions. points is final
     * because the delayed runnable captures it.
     */
    private void drawBehaviorPoint(boolean isNetConnect) {
        final ArrayList<PeldenoMapLatLng> points = new ArrayList<>();
        for (Behavior behavior : behaviors) {
            points.add(behavior.mLatLng);
            PeldenoMapMarker behaviorMarker = new PeldenoMapMarker();
            behaviorMarker.setLatLng(behavior.mLatLng);
            behaviorMarker.setMarkerBitmap(behavior.mBitmap);
            behaviorMarker.setType("BEHAVIOR");
            behaviorMarker.setTitle(behavior.mShowDes);
            behaviorMarker.setAnchorY(0.5f);
            mMapManager.addOverlayItem(behaviorMarker);
            mMapManagerMarkers.add(behaviorMarker);
        }

        if (!isNetConnect) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMapManager != null) {
                        mMapManager.frameMap(PeldenoMapUtils.getMapRange(points));
                    }
                }
            }, 100);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each lifecycle step to the map manager. onDestroy nulls the manager afterwards,
        // and every later callback in this class checks for that null.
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
    }

    /**
     * Holds one event's position in Baidu coordinates plus the label and icon CarData supplied,
     * either of which may be null.
     */
    public static class Behavior {
        PeldenoMapLatLng mLatLng;
        String mShowDes;
        Bitmap mBitmap;
    }
}
