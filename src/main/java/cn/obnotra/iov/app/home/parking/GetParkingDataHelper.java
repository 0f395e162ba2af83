/*
 * Fetches parking lots from the web service for the host ParkingMainActivity and keeps their data
 * fresh. A search by coordinate or by region hands its result to the registered MyCallBack. It
 * also stores the returned park ids as one comma-joined string and restarts a refresh that runs
 * every 30 seconds. Each refresh asks the service about those ids and reports the reply through
 * onParkingInfoUpdate. The callback, the id string and the stop flag are shared between the search
 * callbacks and the refresh runnable, which runs on the thread whose Looper mHandler is bound to.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Context;
import android.os.Handler;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.UpdateParkingInfoTask;

import java.util.ArrayList;
import java.util.List;

public class GetParkingDataHelper {

    /**
     * Maximum number of parks requested per search, passed to both search calls.
     */
    private static final int QUERY_NUM = 50;

    private ParkingMainActivity mMainActivity;
    private MyCallBack mMyCallBack;

    /**
     * Set by stopUpdateParkingInfo and cleared by startUpdateParkingInfo. The runnable checks it
     * only after a refresh, to decide whether to post itself again.
     */
    private boolean isUpdateParkingInfoStop;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * construction needs a thread with a Looper, and the refresh runs on that thread.
     */
    private Handler mHandler = new Handler();

    private static final String TAG = GetParkingDataHelper.class.getSimpleName();


    /**
     * Comma-joined ids from the last successful search. It stays null until a search succeeds, and
     * until then each refresh sends nothing but still reschedules.
     */
    private String parkIds;

    /**
     * Each run refreshes the current ids and, unless stopped, posts itself again 30000 ms later.
     */
    private Runnable mUpdateParkingInfoRunable = new Runnable() {
        @Override
        public void run() {
            updateParkingNum(parkIds);
            if (!isUpdateParkingInfoStop) {
                mHandler.postDelayed(mUpdateParkingInfoRunable, 30000);
            }
        }
    };

    /**
     * The context must be a ParkingMainActivity; any other type throws ClassCastException here.
     */
    public GetParkingDataHelper(Context context) {
        mMainActivity = (ParkingMainActivity) context;
    }

    /**
     * Keeps only the latest callback. With none set, a successful search is ignored and the
     * refresh loop is not restarted.
     */
    public void addParkingDataUpdateCallBack(MyCallBack cb) {
        this.mMyCallBack = cb;
    }

    /**
     * Sends the initial and the current position together with QUERY_NUM. Failures and errors show
     * a toast, and cancellation does nothing.
     */
    public void getParkingByCoordinate() {
        UserWebService.getInstance().getParkingByCoordinate(true, mMainActivity.getInitLat(), mMainActivity.getInitLng(),
                mMainActivity.getFreshLat(), mMainActivity.getFreshLng(), QUERY_NUM, new MyAppServerGetTaskCallback<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO>() {
                    @Override
                    public void onFailure(GetParkingByCoordinateTask.QueryParams mQueryParams, Void aVoid, GetParkingByCoordinateTask.ResJO resJO) {
                        ToastUtils.showFailure(mMainActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable mThrowable) {
                        ToastUtils.showError(mMainActivity);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onSuccess(GetParkingByCoordinateTask.QueryParams mQueryParams, Void aVoid, GetParkingByCoordinateTask.ResJO resJO) {
                        if (mMyCallBack != null) {
                            // A successful reply with no result body shows the failure toast
                            // instead.
                            if (resJO != null && resJO.result != null) {
                                mMyCallBack.onGetParkingData(resJO.result.parks, resJO.result.provider);
                                parkIds = getParkIds(resJO.result.parks);
                                // Removing any pending run before posting keeps one refresh
                                // scheduled for the new ids, first due 30 s after this reply. The
                                // stop flag is not checked here, so a reply that arrives after
                                // stopUpdateParkingInfo still gets one refresh, which then does
                                // not post again.
                                mHandler.removeCallbacks(mUpdateParkingInfoRunable);
                                mHandler.postDelayed(mUpdateParkingInfoRunable, 30000);
                            } else {
                                ToastUtils.showFailure(mMainActivity, resJO);
                            }
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false only when the activity is a BaseActivity that reports
                        // itself destroyed.
                        if (mMainActivity instanceof BaseActivity) {
                            return (!((BaseActivity) mMainActivity).isDestroyedCompat());
                        }
                        return true;
                    }
                });
    }

    /**
     * Same flow as getParkingByCoordinate, but searches by region id around the given point.
     */
    public void getParkingByRegion(String regId, double latitude, double lontitude) {

        UserWebService.getInstance().getParkingByRegion(true, regId, latitude, lontitude, QUERY_NUM,
                new MyAppServerGetTaskCallback<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO>() {

                    @Override
                    public void onSuccess(GetParkingByRegionTask.QueryParams mQueryParams, Void aVoid,
                                          GetParkingByRegionTask.ResJO resJO) {
                        if (mMyCallBack != null) {
                            if (resJO != null && resJO.result != null) {
                                mMyCallBack.onGetParkingData(resJO.result.parks, resJO.result.provider);
                                parkIds = getParkIds(resJO.result.parks);
                                mHandler.removeCallbacks(mUpdateParkingInfoRunable);
                                mHandler.postDelayed(mUpdateParkingInfoRunable, 30000);
                            } else {
                                ToastUtils.showFailure(mMainActivity, resJO);
                            }
                        }

                    }

                    @Override
                    public void onFailure(GetParkingByRegionTask.QueryParams mQueryParams, Void aVoid,
                                          GetParkingByRegionTask.ResJO resJO) {
                        ToastUtils.showFailure(mMainActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable mThrowable) {
                        ToastUtils.showError(mMainActivity);
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public boolean acceptResp() {
                        if (mMainActivity instanceof BaseActivity) {
                            return (!((BaseActivity) mMainActivity).isDestroyedCompat());
                        }
                        return true;
                    }
                });
    }

    /**
     * Asks the service for fresh data on the given ids at the activity's current position. The
     * parameter, not the field, is used: null sends nothing, but an empty string is still sent.
     * Unlike the searches, failure, error and cancellation stay silent, and a result goes to
     * onParkingInfoUpdate.
     */
    public void updateParkingNum(String parkIds) {
        if (parkIds != null) {

                UserWebService.getInstance().updateParkingData(true, parkIds, mMainActivity.getFreshLat(), mMainActivity.getFreshLng(),
                        new MyAppServerGetTaskCallback<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO>() {

                            @Override
                            public void onSuccess(UpdateParkingInfoTask.QueryParams mQueryParams, Void aVoid,
                                                  UpdateParkingInfoTask.ResJO resJO) {
                                if (mMyCallBack != null) {
                                    if (resJO != null && resJO.result != null) {
                                        mMyCallBack.onParkingInfoUpdate(resJO.result.parks, resJO.result.provider);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(UpdateParkingInfoTask.QueryParams mQueryParams, Void aVoid,
                                                  UpdateParkingInfoTask.ResJO resJO) {
                            }

                            @Override
                            public void onError(Throwable mThrowable) {

                            }

                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public boolean acceptResp() {
                                if (mMainActivity instanceof BaseActivity) {
                                    return (!((BaseActivity) mMainActivity).isDestroyedCompat());
                                }
                                return true;
                            }
                        });
        }
    }


    public enum UpdateParkingDataType {
        COORDINATE, REGION;
    }

    /**
     * Removes pending runs, and the flag also keeps any run that reaches its check later from
     * posting again.
     */
    public void stopUpdateParkingInfo() {
        isUpdateParkingInfoStop = true;
        mHandler.removeCallbacks(mUpdateParkingInfoRunable);
    }

    /**
     * Posts a refresh with no delay instead of waiting 30 s.
     */
    public void startUpdateParkingInfo() {
        isUpdateParkingInfoStop = false;
        mHandler.post(mUpdateParkingInfoRunable);
    }

    /**
     * Joins the park ids with commas and no trailing comma: parks 12 and 7 give "12,7", one park
     * gives "12", and a null or empty list gives "".
     */
    private String getParkIds(ArrayList<ParkingInfo> infoData) {
        StringBuffer parkIdsBuffer = new StringBuffer();
        String parkIds;
        if (infoData == null || infoData.size() < 1) {
            parkIds = "";
        } else {
            for (int i = 0; i < infoData.size(); i++) {
                ParkingInfo info = infoData.get(i);
                parkIdsBuffer.append(info.park);
                if (i != infoData.size() - 1) {
                    parkIdsBuffer.append(",");
                }
            }
            parkIds = parkIdsBuffer.toString();
        }
        return parkIds;
    }

    /**
     * onGetParkingData receives the result of a new search; onParkingInfoUpdate receives each
     * periodic refresh of the same ids.
     */
    public interface MyCallBack {
        public void onGetParkingData(List<ParkingInfo> parkInfos, String providerName);

        public void onParkingInfoUpdate(List<ParkingInfo> parkInfos, String providerName);
    }

}
