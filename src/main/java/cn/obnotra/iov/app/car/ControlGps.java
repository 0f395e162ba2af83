/*
 * Sends a GPS-control request for a set of car ids, once at start and then every 25 seconds
 * through a Handler, while running. Each id is wrapped in its own single-entry map with the value
 * 1. The running flag is static, so it is shared by every instance: a start returns early while
 * any instance is running. The runnable reposts itself only while the flag is set. The update
 * methods replace the list read on the next tick without restarting the timer.
 */
package cn.obnotra.iov.app.car;

import android.os.Handler;

import cn.obnotra.iov.app.webapi.CarWebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ControlGps {
    private static final int CONTORL_GPS_INTERVAL = 25000;
    private static final int CONTORL_GPS_ON = 1;
    static volatile boolean mIsRuning = false;
    private ArrayList<Map<String, Integer>> mCarIdSetList;

    /**
     * A Handler built with no Looper uses the creating thread's looper, so the runnable runs on
     * that thread.
     */
    private Handler mUiHandler = new Handler();
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            controlGps();
        }
    };

    private void controlGps() {
        if (mIsRuning) {
            // An empty or missing list skips the request but still reschedules, so a later update
            // resumes sending.
            if (mCarIdSetList != null && mCarIdSetList.size() > 0) {
                CarWebService.getInstance().controlGps(true, mCarIdSetList, null);
            }
            mUiHandler.postDelayed(mViewPagerPlayRunnable, CONTORL_GPS_INTERVAL);
        }
    }

    public void stratControlGps(ArrayList<String> carIdList) {
        if (mIsRuning) {
            return;
        }
        // For example, ["a", "b"] becomes [{a=1}, {b=1}].
        mCarIdSetList = new ArrayList<>();
        int len = carIdList.size();
        for (int i = 0; i < len; i++) {
            Map<String, Integer> temp = new HashMap<>();
            temp.put(carIdList.get(i), CONTORL_GPS_ON);
            mCarIdSetList.add(temp);
        }
        // Clears any leftover pending runnable before setting the flag, then posts at once so the
        // first request goes out immediately.
        stopControlGps();
        mIsRuning = true;
        mUiHandler.post(mViewPagerPlayRunnable);
    }

    public void stopControlGps(){
        mIsRuning = false;
        // Clearing the flag stops a runnable that is already running from rescheduling, and
        // removeCallbacks drops the pending one.
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    /**
     * 更新ControlGps 小车集合
     * @param carIdList
     */
    public void updateCarIdList(ArrayList<String> carIdList){
        mCarIdSetList = new ArrayList<>();
        int len = carIdList.size();
        for (int i = 0; i < len; i++) {
            Map<String, Integer> temp = new HashMap<>();
            temp.put(carIdList.get(i), CONTORL_GPS_ON);
            mCarIdSetList.add(temp);
        }
    }

    /**
     * 更新ControlGps 小车集合
     * @param LatLngList
     */
    public void updateMemberShowList(ArrayList<String> LatLngList){
        // Builds the same one-id-per-map list as updateCarIdList from whatever strings are passed.
        mCarIdSetList = new ArrayList<>();
        int len = LatLngList.size();
        for (int i = 0; i < len; i++) {
            Map<String, Integer> temp = new HashMap<>();
            temp.put(LatLngList.get(i), CONTORL_GPS_ON);
            mCarIdSetList.add(temp);
        }
    }

}
