/*
 * Polls one car's dynamic state and keeps a car marker, a driven line and an optional accuracy
 * circle on a PeldenoMapManager in step with it. startRequestStatusData begins a round: each
 * answer is handled by onCarPoints and then schedules the next poll on a Handler, until
 * stopGetCarLocation. mRequestGeneration lets answers from an older round be dropped. mCarLatLng,
 * the newest position, is shared by the line drawing, the marker, the circle and the centring.
 * onDestroy removes the overlays and drops the map manager and callback, after which the
 * controller is not meant to be used again.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLineOptions;
import cn.obnotra.iov.app.bmap.model.PeldenoMapMarker;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.mitenix.peldeno3.R;

import com.baidu.mapapi.map.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one car's live position on a map: polls the car's dynamic state, moves the car marker to
 * the newest point, extends the driven line and, at zoom 16 or above, draws an accuracy circle
 * around the car. The position and the journey figures are reported through CarDataCallBack.
 */
public class MapCarDynamicController {

    private static final String TAG = "MapCarDynamicController";

    /**
     * 轮询间隔（毫秒）
     */
    private static final long REQUEST_INTERVAL = 10000L;

    /**
     * 车辆定位精度（米），地图显示时不超过当前比例下的最大精度
     */
    private static final int CAR_ACCURACY = 50;

    public interface CarDataCallBack {
        /**
         * Newest car position; called after every answer that carries points.
         */
        void getCarCurrLocation(PeldenoMapLatLng latLng);

        /**
         * Journey figures of every successful answer.
         */
        void GetCarDynamicData(GetCarDynamicStateTask.ResJO.Result resultData);
    }

    private Activity mActivity;
    private String mCarId;
    private float mIconScale;
    private String mFuncType;
    private PeldenoMapManager mMapManager;
    private CarDataCallBack mCallBack;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the controller
     * must be built on a thread with a looper, such as the main thread.
     */
    private final Handler mHandler = new Handler();
    private PeldenoMapMarker mCarMarker;
    /**
     * Newest car position; null until the first point arrives. It is also the start of the next
     * line segment.
     */
    private PeldenoMapLatLng mCarLatLng;
    private Circle mAccuracyCircle;
    private CarState mStateType = CarState.NORMAL;

    /**
     * Sent as the time argument of each request; 0 until the first point, then the time of the
     * newest point handled.
     */
    private long mLastPointTime = 0;
    private boolean mIsCarCenter = false;
    private boolean mIsShowAccuracy = false;
    private boolean mIsLoadDataSuccess = false;
    /**
     * Cleared by stopGetCarLocation so that an answer still on its way schedules no further poll.
     */
    private boolean mIsRequesting = false;
    /**
     * Raised at each start; answers carrying an older value are ignored.
     */
    private int mRequestGeneration = 0;

    public MapCarDynamicController(Activity activity, String carId, String funcType,
                                   PeldenoMapManager mapManager, CarDataCallBack callBack) {
        this(activity, carId, 1.0F, funcType, mapManager, callBack);
    }

    /**
     * @param iconScale scale of the car marker icon, 1 for its own size
     * @param funcType  passed to the server as functype
     */
    public MapCarDynamicController(Activity activity, String carId, float iconScale, String funcType,
                                   PeldenoMapManager mapManager, CarDataCallBack callBack) {
        mActivity = activity;
        mCarId = carId;
        mIconScale = iconScale;
        mFuncType = funcType;
        mMapManager = mapManager;
        mCallBack = callBack;
    }

    private final Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            requestStatusData();
        }
    };

    public void startRequestStatusData() {
        // A queued poll is removed and the generation raised, so a restart never leaves two
        // polling chains. If onPause and onResume happen while a request of round n is in flight,
        // its answer sees n+1 and is dropped.
        mHandler.removeCallbacks(mRequestRunnable);
        mIsRequesting = true;
        mRequestGeneration++;
        requestStatusData();
    }

    public void stopGetCarLocation() {
        mIsRequesting = false;
        mHandler.removeCallbacks(mRequestRunnable);
    }

    public void onResume() {
        startRequestStatusData();
    }

    public void onPause() {
        stopGetCarLocation();
    }

    public void onDestroy() {
        stopGetCarLocation();
        if (mAccuracyCircle != null) {
            mAccuracyCircle.remove();
            mAccuracyCircle = null;
        }
        // After this point mMapManager is null, so acceptResp returns false for answers still in
        // flight.
        if (mCarMarker != null && mMapManager != null) {
            mMapManager.clearMapMarker(mCarMarker);
        }
        mCarMarker = null;
        mMapManager = null;
        mCallBack = null;
    }

    public boolean isLoadDataSuccess() {
        return mIsLoadDataSuccess;
    }

    /**
     * true keeps the map centred on the car at every new position.
     */
    public void setCarCenter(boolean isCarCenter) {
        mIsCarCenter = isCarCenter;
        // Centres at once if a position is already known; otherwise the first new point does it.
        if (mIsCarCenter && mCarLatLng != null && mMapManager != null) {
            mMapManager.setCenter(mCarLatLng);
        }
    }

    public boolean isSetCarCenter() {
        return mIsCarCenter;
    }

    /**
     * Picks the car icon: normal for NORMAL, the offline icon for every other state.
     */
    public void setStateType(CarState stateType) {
        mStateType = stateType;
        // Only an existing marker is redrawn; before the first point, the icon is chosen when the
        // marker is created.
        if (mCarMarker != null && mMapManager != null) {
            mCarMarker.setMarkerBitmap(getCarIcon());
            mMapManager.updateOverlayItem(mCarMarker);
        }
    }

    /**
     * Zoom 16 or above shows the accuracy circle, as for the device location.
     */
    public void showCarAccuracy(float zoom) {
        // Zoom 15.5 turns the circle off and removes it at once; 16 or more turns it on, but it is
        // only drawn at the next setCarAccuracy call.
        mIsShowAccuracy = zoom >= 16;
        if (!mIsShowAccuracy && mAccuracyCircle != null) {
            mAccuracyCircle.remove();
            mAccuracyCircle = null;
        }
    }

    /**
     * Redraws the accuracy circle around the car, no larger than the map's current maximum.
     */
    public void setCarAccuracy() {
        // The old circle is always removed, so there is never more than one.
        if (mAccuracyCircle != null) {
            mAccuracyCircle.remove();
            mAccuracyCircle = null;
        }
        if (mIsShowAccuracy && mCarLatLng != null && mMapManager != null) {
            float max = mMapManager.getMaxAccuracy();
            // With a map maximum of 30 the radius is 30; with 80 it is 50; with 0 or less it is
            // 50.
            int radius = max > 0 ? (int) Math.min(CAR_ACCURACY, max) : CAR_ACCURACY;
            mAccuracyCircle = mMapManager.addCarLocOverlay(mCarLatLng, radius);
        }
    }

    private void requestStatusData() {
        // The round this request belongs to, compared in every callback.
        final int generation = mRequestGeneration;
        CarWebService.getInstance().getCarDynamicState(true, mCarId, mLastPointTime, null, mFuncType,
                new MyAppServerGetTaskCallback<GetCarDynamicStateTask.QueryParams, GetCarDynamicStateTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarDynamicStateTask.QueryParams queryParams, Void body, GetCarDynamicStateTask.ResJO resJO) {
                        // A stale answer returns early, so it neither draws nor schedules another
                        // poll.
                        if (generation != mRequestGeneration) {
                            return;
                        }
                        // An answer with no result still schedules the next poll, but
                        // mIsLoadDataSuccess stays as it was.
                        if (resJO.result != null) {
                            mIsLoadDataSuccess = true;
                            onCarPoints(resJO.result.points);
                            if (mCallBack != null) {
                                mCallBack.GetCarDynamicData(resJO.result);
                            }
                        }
                        scheduleNext();
                    }

                    @Override
                    public void onFailure(GetCarDynamicStateTask.QueryParams queryParams, Void body, GetCarDynamicStateTask.ResJO resJO) {
                        Log.e(TAG, "getCarDynamicState failure");
                        if (generation == mRequestGeneration) {
                            scheduleNext();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "getCarDynamicState error");
                        if (generation == mRequestGeneration) {
                            scheduleNext();
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once onDestroy has cleared the map manager, or while the
                        // activity is finishing.
                        return mMapManager != null && !mActivity.isFinishing();
                    }
                });
    }

    private void scheduleNext() {
        if (mIsRequesting) {
            // Nothing is queued after stopGetCarLocation, which ends the chain.
            mHandler.postDelayed(mRequestRunnable, REQUEST_INTERVAL);
        }
    }

    /**
     * Extends the driven line from the last known position through the new points and moves the
     * car marker to the newest one.
     */
    private void onCarPoints(List<GetCarDynamicStateTask.ResJO.Result.Point> points) {
        if (points == null || points.isEmpty() || mMapManager == null) {
            return;
        }
        List<PeldenoMapLatLng> line = new ArrayList<PeldenoMapLatLng>();
        // The previous position starts the line, so each answer's segment joins the last one
        // drawn.
        if (mCarLatLng != null) {
            line.add(mCarLatLng);
        }
        GetCarDynamicStateTask.ResJO.Result.Point last = null;
        for (GetCarDynamicStateTask.ResJO.Result.Point point : points) {
            if (point != null) {
                line.add(new PeldenoMapLatLng(point.lat, point.lng, point.head, point.time));
                last = point;
            }
        }
        // If every point was null, nothing changes, not even mLastPointTime.
        if (last == null) {
            return;
        }
        // A line needs two points. The first answer with one point draws nothing, while a later
        // answer with one point draws a two-point segment from the previous position.
        if (line.size() > 1) {
            mMapManager.drawLine(new PeldenoMapLineOptions().points(line));
        }
        // Taken from the last non-null point in list order.
        mLastPointTime = last.time;
        mCarLatLng = new PeldenoMapLatLng(last.lat, last.lng, last.head, last.time);

        if (mCarMarker == null) {
            mCarMarker = new PeldenoMapMarker();
            mCarMarker.setMarkerBitmap(getCarIcon());
            // The icon is centred on the position, and setRotate turns it to the point's heading.
            mCarMarker.setAnchor(0.5f, 0.5f);
            mCarMarker.setLatLng(mCarLatLng);
            mCarMarker.setRotate(last.head);
            mMapManager.addOverlayItem(mCarMarker);
        } else {
            mCarMarker.setLatLng(mCarLatLng);
            mCarMarker.setRotate(last.head);
            mMapManager.updateOverlayItem(mCarMarker);
        }
        // Redraws the circle around the new position if it is turned on.
        setCarAccuracy();
        if (mIsCarCenter) {
            mMapManager.setCenter(mCarLatLng);
        }
        if (mCallBack != null) {
            mCallBack.getCarCurrLocation(mCarLatLng);
        }
    }

    private Bitmap getCarIcon() {
        Bitmap icon = BitmapFactory.decodeResource(mActivity.getResources(),
                mStateType == CarState.NORMAL ? R.drawable.navi_car_dynamic_marker : R.drawable.navi_car_dynamic_marker_offline);
        // A 40x40 icon at scale 0.5 becomes 20x20. Math.max keeps each side at least 1, because
        // createScaledBitmap rejects a width or height of 0.
        if (icon != null && mIconScale != 1.0F) {
            icon = Bitmap.createScaledBitmap(icon, Math.max(1, (int) (icon.getWidth() * mIconScale)),
                    Math.max(1, (int) (icon.getHeight() * mIconScale)), true);
        }
        return icon;
    }
}
