/*
 * Polls a web service for the public helper message list and hands each successful list to a
 * caller-supplied callback. Start sets a running flag and posts a runnable on the main-thread
 * handler with no delay. Each run either skips the request when the network is down or sends it.
 * Every outcome (success, failure, error, offline) schedules the next run only while the flag is
 * still set. Stop clears the flag and drops any queued run, so a response arriving afterwards
 * neither notifies nor reschedules.
 */
package cn.obnotra.iov.app.publics.helper;

import android.os.Handler;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicHelperMessageInfoListCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;

import java.util.ArrayList;

public final class PublicHelperListRefreshController {

    /**
     * 15 * 1000 = 15000 ms, used both as the pause after each response and as the retry delay
     * while offline.
     */
    private static final long GET_PUBLIC_HELPER_MESSAGE_INFO_INTERVAL = 15 * 1000;    //15s

    private final Callback mCallback;
    private final Handler mMainHandler = ThreadHelper.getMainHandler();

    /**
     * Checked before every reschedule and callback delivery; once false, late responses are
     * ignored.
     */
    private boolean mIsGetPublicHelperMessageInfoStart;
    private final Runnable mGetPublicHelperMessageInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already dequeued when stop was called still sees false here and does nothing.
            if (mIsGetPublicHelperMessageInfoStart) {
                // Offline means no request is made; the connectivity check is simply retried after
                // the interval.
                if (!AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
                    if (mIsGetPublicHelperMessageInfoStart) {
                        loopGetPublicHelperMessageInfo(GET_PUBLIC_HELPER_MESSAGE_INFO_INTERVAL);
                    }
                    return;
                }
                PublicHelperWebService.getInstance().GetPublicHelperMessageInfoList(true,
                        new GetPublicHelperMessageInfoListCallback() {

                            @Override
                            public void onSuccess
                                    (GetPublicHelperMessageInfoListTask.QueryParams queryParams,
                                     Void bodyParams, GetPublicHelperMessageInfoListTask.ResJO result) {
                                super.onSuccess(queryParams, bodyParams, result);
                                if (mIsGetPublicHelperMessageInfoStart) {
                                    if (null != mCallback) {
                                        // A null response object is passed on as a null list, so
                                        // the callback must accept null.
                                        mCallback.onSuccess(null == result ? null : result.result);
                                    }
                                    // The next poll is timed from when the response arrives, so
                                    // slow responses stretch the cycle beyond 15 s.
                                    loopGetPublicHelperMessageInfo(GET_PUBLIC_HELPER_MESSAGE_INFO_INTERVAL);
                                }
                            }

                            @Override
                            public void onFailure
                                    (GetPublicHelperMessageInfoListTask.QueryParams queryParams,
                                     Void bodyParams, GetPublicHelperMessageInfoListTask.ResJO result) {
                                // Failures are not reported to the callback; polling just
                                // continues.
                                super.onFailure(queryParams, bodyParams, result);
                                if (mIsGetPublicHelperMessageInfoStart) {
                                    loopGetPublicHelperMessageInfo(GET_PUBLIC_HELPER_MESSAGE_INFO_INTERVAL);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                // Errors are likewise swallowed and only trigger the next
                                // scheduled attempt.
                                if (mIsGetPublicHelperMessageInfoStart) {
                                    loopGetPublicHelperMessageInfo(GET_PUBLIC_HELPER_MESSAGE_INFO_INTERVAL);
                                }
                            }
                        });
            }
        }
    };

    public PublicHelperListRefreshController(Callback callback) {
        mCallback = callback;
    }

    public void startGetPublicHelperMessageInfo() {
        mIsGetPublicHelperMessageInfoStart = true;
        // A delay of 0 fetches at once; calling start while running discards the pending delay and
        // fetches immediately.
        loopGetPublicHelperMessageInfo(0);
    }

    public void stopGetPublicHelperMessageInfo() {
        mIsGetPublicHelperMessageInfoStart = false;
        // Removing the post stops a queued run, while the cleared flag covers a request already
        // sent.
        mMainHandler.removeCallbacks(mGetPublicHelperMessageInfoRunnable);
    }

    private void loopGetPublicHelperMessageInfo(long delayMillis) {
        if (mIsGetPublicHelperMessageInfoStart) {
            // Removing before posting keeps a single queued run, so repeated calls do not stack
            // timers.
            mMainHandler.removeCallbacks(mGetPublicHelperMessageInfoRunnable);
            mMainHandler.postDelayed(mGetPublicHelperMessageInfoRunnable, delayMillis);
        }
    }

    public interface Callback {

        void onSuccess(ArrayList<GetPublicHelperMessageInfoListTask.ResJO.ResultItem> list);
    }
}
