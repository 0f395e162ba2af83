/*
 * Tracks a car's signal state for a team map and shows a marker view on the map while the car has
 * no network or no GPS, with a seconds counter for how long the signal has been lost.
 * updateCarStateInfo classifies each status report, and setCarState then either places the marker
 * or removes it. MyRunnable ticks the counter once a second on durationHandler. The shared flags
 * hasStateChanged and isHasSetDurationTime decide whether the counter is reset and whether a new
 * tick loop is posted.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.bmap.PeldenoMapManager;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.mitenix.peldeno3.R;

public class TeamCarStateView {
    private PeldenoMapManager mMapManager = null;
    private CarState mCurrentStateType = CarState.NORMAL;
    private View mCarStateView;
    private TextView mCarStateDurationTime;
    private TextView mCarStateTv;
    private Activity mActivity;
    private long mNoSignalTime;
    /**
     * True only when the last setCurrentStateType call changed the state; it decides both
     * redrawing and whether the counter restarts.
     */
    private boolean hasStateChanged;
    private Handler durationHandler = new Handler();
    private MyRunnable mDurationTimeRunnable;
    private RelativeLayout mLoadingLayout;
    /**
     * Set by the tick loop once it runs, and cleared by pause and hindCarStateView. While it is
     * true, setCarStatePopView posts no new loop.
     */
    private boolean isHasSetDurationTime;


    public TeamCarStateView(Activity activity, PeldenoMapManager mapManager) {
        mActivity = activity;
        mMapManager = mapManager;
        initStateView();
    }

    public void setCurrentStateType(CarState type) {
        if (mCurrentStateType != type) {
            hasStateChanged = true;
        } else {
            hasStateChanged = false;
        }
        mCurrentStateType = type;
    }

    public CarState getStateType() {
        return mCurrentStateType;
    }

    public View getStateView() {
        return mCarStateView;
    }


    private void initStateView() {
        mCarStateView = LayoutInflater.from(mActivity).inflate(R.layout.car_state_no_signal_view, null);
        mLoadingLayout = (RelativeLayout) mCarStateView.findViewById(R.id.loading_layout);
        mCarStateDurationTime = (TextView) mCarStateView.findViewById(R.id.duration_time);
        mCarStateTv = (TextView) mCarStateView.findViewById(R.id.state_tv);
        ViewUtils.gone(mLoadingLayout);
    }


    /**
     * The checks run in order: ignition off (acc "0") wins over no network, which wins over no
     * GPS. Only the two no-signal states take a duration from the report, and a null status
     * changes nothing.
     */
    public void updateCarStateInfo(GetGroupTeamMemberListTask.ResJO.CarStatus carStatus, PeldenoMapLatLng geoPoint, boolean isHeadUser) {
        if (carStatus != null) {
            if ("0".equals(carStatus.acc)) {
                // 熄火
                setCurrentStateType(CarState.NO_FIRE);
            } else if (carStatus.gprs == 0) {
                // 无网络
                setCurrentStateType(CarState.NO_GPRS);
                mNoSignalTime = carStatus.nogprsduration;
            } else if (carStatus.gpsvalid == 0) {
                // 无gps
                setCurrentStateType(CarState.NO_GPS);
                mNoSignalTime = carStatus.invalidduration;
            } else {
                setCurrentStateType(CarState.NORMAL);
            }
            Log.i("TeamActivity",
                    "type: " + mCurrentStateType + "\n" +
                            "hasStateChanged: " + hasStateChanged + " mNoSignalTime: " + mNoSignalTime);
            // The marker is redrawn when the state changed, or on every report for the head user
            // while the signal is missing. Other reports with an unchanged state leave the map as
            // it is.
            if (hasStateChanged || ((isHeadUser) &&
                    (CarState.NO_GPRS == mCurrentStateType || CarState.NO_GPS == mCurrentStateType))) {
                setCarState(geoPoint);
            }
        }
    }

    private void setCarState(PeldenoMapLatLng geoPoint) {
        if (mCurrentStateType == CarState.NO_GPRS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_net));
            setCarStatePopView(geoPoint);
        } else if (mCurrentStateType == CarState.NO_GPS) {
            mCarStateTv.setText(PeldenoApplication.getInstance().getString(R.string.no_nlocation));
            setCarStatePopView(geoPoint);
        } else {
            hindCarStateView();
        }
    }

    /**
     * Used for both the normal and ignition-off states. It stops the counter, clears the running
     * flag so the next no-signal state posts a fresh loop, and takes the marker off the map.
     */
    private void hindCarStateView() {
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
        mMapManager.removeView(mCarStateView);
    }


    private void setCarStatePopView(PeldenoMapLatLng geoPoint) {
        ViewUtils.visible(mLoadingLayout);
        if (mDurationTimeRunnable == null) {
            mDurationTimeRunnable = new MyRunnable();
        }
        // The counter restarts from the report's duration only on a state change; otherwise it
        // keeps counting from where it was.
        if (hasStateChanged) {
            mDurationTimeRunnable.setTime(mNoSignalTime);
        }
        if (!isHasSetDurationTime) {
            durationHandler.post(mDurationTimeRunnable);
        }
        // The marker is removed before being added again at the new position, with 26 dp converted
        // to pixels as the last argument.
        mMapManager.removeView(mCarStateView);
        mCarStateView.destroyDrawingCache();
        mMapManager.addView(mCarStateView, geoPoint.lat, geoPoint.lng, ImageUtils.dip2px(mActivity, 26f));
    }


    class MyRunnable implements Runnable {
        private long mTime;

        public void setTime(long time) {
            mTime = time;
        }

        @Override
        public void run() {
            // Each tick adds one second first, so setTime(5) shows 6s on the first run. A negative
            // value is clamped to 0, and anything over 999 shows as 999...s.
            mTime += 1;
            if (mTime < 0) {
                mTime = 0;
            }
            isHasSetDurationTime = true;
            String val = "";
            if (mTime > 999) {
                val = "999...s";
            } else {
                val = mTime + "s";
            }
            Log.i("TeamActivity", "set time: " + mTime);
            mCarStateDurationTime.setText(val);
            durationHandler.postDelayed(this, 1000);
        }
    }

    /**
     * Stops the ticks but leaves the marker on the map. Clearing the flag lets the next no-signal
     * update post the loop again.
     */
    public void pause() {
        if (mDurationTimeRunnable != null) {
            durationHandler.removeCallbacks(mDurationTimeRunnable);
        }
        isHasSetDurationTime = false;
    }


}
