/*
 * Reacts to two kinds of server communication errors, but only while the app is in the foreground.
 * An invalid timestamp shows a one-button alert with the given message. An invalid checksum first
 * fetches an offline notice, then logs the user out to the login screen, either straight away or
 * after the user confirms a dialog showing the notice. Each kind has its own busy flag, read and
 * written under the instance lock, which drops repeat reports while one is being handled. Dialogs
 * need an Activity, which callers supply through setTopActivity; it is held weakly so this
 * process-wide singleton does not keep it alive.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;

import java.lang.ref.WeakReference;

public final class NetworkManager {
    private static volatile NetworkManager sInstance;

    private final Context mContext;
    /**
     * Latest Activity passed to setTopActivity, used as the host for dialogs; it reads as null
     * once that Activity has been garbage collected.
     */
    private volatile WeakReference<Activity> mTopActivityRef;

    /**
     * True from the moment a timestamp alert is being prepared until its positive button is
     * pressed; while true, further timestamp reports are ignored.
     */
    private volatile boolean mIsTimestampInvalidHandling = false;
    private static final String TimestampInvalidTAG = "TimestampInvalid";

    /**
     * True from the start of checksum handling until the kick-out finishes or is abandoned; while
     * true, further checksum reports are ignored.
     */
    private volatile boolean mIsChecksumInvalidHandling = false;
    private static final String ChecksumInvalidTAG = "ChecksumInvalid";

    /**
     * A null argument is ignored, so the previous reference stays in place instead of being
     * cleared.
     */
    public synchronized void setTopActivity(Activity topActivity) {
        if (topActivity != null) {
            mTopActivityRef = new WeakReference<Activity>(topActivity);
        }
    }

    private NetworkManager(Context context) {
        mContext = context;
    }

    /**
     * 通讯 - 时间戳不合法处理
     */
    private synchronized boolean isTimestampInvalidHandling() {
        return mIsTimestampInvalidHandling;
    }

    private synchronized void setTimestampInvalidHandling(boolean timestampInvalidHandling) {
        mIsTimestampInvalidHandling = timestampInvalidHandling;
    }

    /**
     * Background reports and reports that arrive during an ongoing alert are dropped without
     * touching the flag, so only the first foreground report shows a dialog.
     */
    public synchronized void onTimestampInvalid(final String msg) {

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.isAppOnTop()) {
            Log.i(TimestampInvalidTAG, "onTimestampInvalid App不在前台，不做处理");
            return;
        }

        if (isTimestampInvalidHandling()) {
            Log.i(TimestampInvalidTAG, "onTimestampInvalid on Handling，不做处理");
            return;
        }
        // The flag is set before the Activity check so that a concurrent report cannot slip in; if
        // no Activity is available it is reset right away, so the next report can try again.
        setTimestampInvalidHandling(true);

        Log.i(TimestampInvalidTAG, "onTimestampInvalid msg:" + msg);

        if (mTopActivityRef == null || mTopActivityRef.get() == null) {
            setTimestampInvalidHandling(false);
            return;
        }

        Activity activity = mTopActivityRef.get();
        String title = "提示";
        // String concatenation turns a null msg into the text "null" rather than passing null to
        // the dialog.
        String message = "" + msg;
        String okBtnText = "知道了";
        DialogUtils.showAlertDialog(activity, title,
                message,
                okBtnText, true, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Only the positive button clears the busy flag, so a later
                                // timestamp report can show a new alert.
                                setTimestampInvalidHandling(false);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 通讯 - 校验和不合法处理
     */
    private synchronized boolean isChecksumInvalidHandling() {
        return mIsChecksumInvalidHandling;
    }

    private synchronized void setChecksumInvalidHandling(boolean checksumInvalidHandling) {
        mIsChecksumInvalidHandling = checksumInvalidHandling;
    }

    /**
     * Proceeds only when the app is in the foreground, an account is logged in and no earlier
     * checksum report is still being handled. Each of the three callbacks below funnels into
     * onGetOfflineNoticeResult. Failure and error pass an empty notice, which leads to an
     * immediate logout without a dialog.
     */
    public synchronized void onChecksumInvalid() {

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.isAppOnTop()) {
            Log.i(ChecksumInvalidTAG, "onChecksumInvalid App不在前台，不做处理");
            return;
        }

        if (!appHelper.existLoggedInAccount()) {
            Log.i(ChecksumInvalidTAG, "no existLoggedInAccount，不做处理");
            return;
        }

        if (isChecksumInvalidHandling()) {
            Log.i(ChecksumInvalidTAG, "on Handling，不做处理");
            return;
        }
        setChecksumInvalidHandling(true);

        // Compares the calling thread with the main looper's thread; the result tells
        // getOfflineNotice whether it was called from the main thread.
        boolean isOnMainThread = (Thread.currentThread() == Looper.getMainLooper().getThread());

        CommonDataWebService.getInstance().getOfflineNotice(isOnMainThread, new MyAppServerGetTaskCallback<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO>() {
            @Override
            public void onSuccess(GetOfflineNoticeTask.QueryParams qp, Void captured,
                                  GetOfflineNoticeTask.ResJO res) {
                // Stays empty when the response or its result is missing, which sends handling
                // down the no-dialog logout path.
                String notice = "";
                if (res != null && res.result != null) {
                    notice = res.result.notice;
                }
                Log.i(ChecksumInvalidTAG, "getOfflineNotice，onSuccess notice：" + notice);
                onGetOfflineNoticeResult(notice);
            }

            @Override
            public void onFailure(GetOfflineNoticeTask.QueryParams qp, Void captured,
                                  GetOfflineNoticeTask.ResJO res) {
                Log.i(ChecksumInvalidTAG, "getOfflineNotice，onFailure resJO：" + res);
                onGetOfflineNoticeResult("");
            }

            @Override
            public void onError(Throwable error) {
                Log.i(ChecksumInvalidTAG, "getOfflineNotice，onError error：" + error);
                onGetOfflineNoticeResult("");
            }
        });
    }

    /**
     * May run on any thread the web callback uses. It hands off to the main thread because
     * doKickOut shows dialogs and starts an activity.
     */
    private void onGetOfflineNoticeResult(final String notice) {

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.isAppOnTop()) {
            // The flag must be released here, since no kick-out will follow to release it.
            setChecksumInvalidHandling(false);
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult App不在前台，不做处理");
            return;
        }

        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doKickOut(notice);
                }
            });
        } catch (Throwable t) {
            // If posting fails, the flag is reset so that later checksum reports are not blocked
            // for good.
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult error:" + t);
            t.printStackTrace();

            setChecksumInvalidHandling(false);
        }

    }

    /**
     * A blank notice (for example the empty string from a failed fetch) logs out at once.
     * Otherwise the notice is shown and logout waits for the user's confirmation.
     */
    private void doKickOut(String notice) {
        if (MyTextUtils.isBlank(notice)) {
            kickOut(true);
        } else {
            try {
                showKickOutDialog(notice);
            } catch (Exception e) {
                Log.i(ChecksumInvalidTAG, "显示踢下线提示框出错" + e.getMessage());
            }
        }
    }

    private void showKickOutDialog(String notice) {
        Log.i(ChecksumInvalidTAG, "showKickOutDialog notice:" + notice);

        // Without a live Activity the dialog cannot be shown, so handling is abandoned and the
        // flag reset.
        if (mTopActivityRef == null || mTopActivityRef.get() == null) {
            setChecksumInvalidHandling(false);
            return;
        }

        Log.i(ChecksumInvalidTAG, "showKickOutDialog");

        Activity activity = mTopActivityRef.get();
        String title = "提示";
        String message = notice;
        String okBtnText = "确定";
        DialogUtils.showAlertDialog(activity, title,
                message,
                okBtnText, false, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the button code -5 triggers logout; other codes do nothing. On
                        // failure a toast is shown and the dialog stays open, so the user can tap
                        // again to retry.
                        switch (which) {
                            case -5:
                                boolean success = kickOut(false);
                                if (!success) {
                                    ToastUtils.showFailure(activity, "发生错误，请重试");
                                } else {
                                    dialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Returns true only when logout reports success and the login screen has been started. Any
     * throwable, including the one raised for a false logout result, is printed and turns into
     * false. The finally block releases the checksum flag in both outcomes.
     */
    private boolean kickOut(boolean isShowToast) {
        Log.i(ChecksumInvalidTAG, "kickOut");

        AppHelper appHelper = AppHelper.getInstance();

        try {
            try {
                boolean logoutSuccess = appHelper.logout();
                if (logoutSuccess) {
                    // Uses the stored application context, so this works even when no top Activity
                    // is known.
                    ActivityNav.user().startLoginClearTask(mContext, null);
                    return true;
                } else {
                    throw new RuntimeException("登出失败");
                }
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        } finally {
            setChecksumInvalidHandling(false);
        }
    }

    /**
     * True for any network type other than the utility's no-network constant.
     */
    public boolean isNetworkConnected() {
        return NetworkUtils.getInstance().getNetworkType() != NetworkUtils.TYPE_NO_NETWORK;
    }

    /**
     * Creates the instance lazily under the class lock and keeps the application context, so only
     * the first caller's context is used and no Activity is retained.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context.getApplicationContext());
        }
        return sInstance;
    }

}
