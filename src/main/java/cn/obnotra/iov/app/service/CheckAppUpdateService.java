/*
 * Checks the server for a newer app version and guides the user through installing it. doCheck
 * posts an AppUpdateEvent whenever an update is needed. It shows the update dialog when the server
 * asks for a prompt, unless that version was ignored and the update is not forced. The upgrade
 * button checks the network, then either downloads the APK through the system DownloadManager with
 * a progress dialog, or falls back to opening the web URL in a browser chooser. Static fields
 * shared by every call track whether the dialog is up, whether a background download runs and
 * which version was last ignored; they last only as long as the process.
 */
package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.mitenix.peldeno3.R;

import java.io.File;

public final class CheckAppUpdateService {
    
    /**
     * Name the APK is saved under in the app's external downloads directory. That directory is
     * emptied before each new download.
     */
    private static String DOWNLOAD_PELDENO_FILE = "peldeno.apk";
    /**
     * Set true at the end of showAlertDialog and reset to false on cancel or dismiss. showDialog
     * does nothing while it is true, so at most one update dialog is open at a time.
     */
    private static boolean sIsDialogShowing = false;
    /**
     * Changed only through saveBackgroundDownloading. While it is true, showDialog shows a toast
     * instead of the dialog.
     */
    private static boolean isBackgroundDownloading = false;
    /**
     * Version the user dismissed with the ignore button. It is kept in memory only, so it is
     * cleared by a process restart or by clearLatestIgnoredVerson.
     */
    private static String sLatestIgnoredVerson;

    private static String getLatestIgnoredVerson() {
        return sLatestIgnoredVerson;
    }

    private static void saveLatestIgnoredVerson(String version) {
        sLatestIgnoredVerson = version;
    }
    
    public static void clearLatestIgnoredVerson() {
        sLatestIgnoredVerson = null;
    }

    public static boolean getBackgroundDownloading() {
        return isBackgroundDownloading;
    }

    public static void saveBackgroundDownloading(boolean backgroundDownloading) {
        CheckAppUpdateService.isBackgroundDownloading = backgroundDownloading;
    }

    /**
     * Runs silently: only the success path is handled, so a failed or erroring request shows
     * nothing. A forced update is shown even when its version was ignored.
     */
    public static void doCheck(final Activity activity) {

        CommonDataWebService.getInstance()
                .checkVersionUpdate(new CheckVersionUpdateTaskCallback() {

                    @Override
                    public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams,
                            Void args,
                            CheckVersionUpdateTask.ResJO resJO) {
                        super.onSuccess(queryParams, args, resJO);
                        // needUpdate gates both the event and the dialog. When isShowPrompt is
                        // false, the event is still posted but no dialog appears.
                        if (resJO != null && resJO.result != null && resJO.result.needUpdate()) {
                            EventBusManager.global().post(new AppUpdateEvent());
                            if (resJO.result.isShowPrompt()) {
                                if (resJO.result.isForceUpdate() || !isUpdateIgnored(resJO.result.version)) {
                                    showDialog(activity, resJO.result);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses an exact string match, so ignoring one version does not hide a later, different one. A
     * null version name never counts as ignored, because equals(null) is false.
     */
    private static boolean isUpdateIgnored(String versionName) {
        String ignoredVersonName = getLatestIgnoredVerson();
        return ignoredVersonName != null && ignoredVersonName.equals(versionName);
    }

    public static void showDialog(final Activity activity,
            final CheckVersionUpdateTask.ResJO.Result data) {
        if (!sIsDialogShowing) {
            // When a download is already running in the background, the user gets a toast and no
            // dialog.
            if (getBackgroundDownloading() && activity != null) {
                ToastUtils.show(activity, activity.getString(R.string.background_downloading));
                return;
            }
            try {
                // A forced update makes the dialog non-cancelable. showAlertDialog reveals the
                // second (ignore) button only when cancelable is true, so a forced update also
                // hides it.
                final boolean isForceUpdate = data.isForceUpdate();
                String title = activity.getString(R.string.find_new_version);
                String content = data.des;
                String upgradeBtnText = activity.getString(R.string.update_immediately);

                // Logs a statistics event with the version when the dialog is shown. The ignore
                // and upgrade clicks log the same event id with a different second argument.
                PeldenoStatsCommonAgent.onEvent(activity,
                                               "19980001005",
                                               "0",
                                               data.version);
                showAlertDialog(activity,
                        title,
                        content,
                        upgradeBtnText,
                        !isForceUpdate,
                        false,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // showAlertDialog reports the left button as BUTTON_POSITIVE, the
                                // right button as BUTTON_NEGATIVE and the web-page link as
                                // BUTTON_NEUTRAL.
                                switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        PeldenoStatsCommonAgent.onEvent(activity,
                                                "19980001005",
                                                "2",
                                                data.version);
                                        // Stored so that doCheck skips the prompt for this same
                                        // version unless the server later marks it forced.
                                        saveLatestIgnoredVerson(data.version);
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        onUpgradeBtnClick(activity, data);
                                        PeldenoStatsCommonAgent.onEvent(activity,
                                                "19980001005",
                                                "1",
                                                data.version);
                                        break;
                                    case DialogInterface.BUTTON_NEUTRAL:
                                        onUpgradeByWebPage(activity, data);
                                        break;
                                }
                                // For a forced update the dialog stays open after any click, and
                                // it cannot be cancelled, so it remains until the app goes away.
                                if (!isForceUpdate) {
                                    dialog.dismiss();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the dialog from the update_dialog layout instead of the builder's own views.
     * setContentView runs after show so that it replaces the content AlertDialog installs when it
     * is created. Both cancel and dismiss reset sIsDialogShowing, and the flag is set true only
     * after every listener is wired.
     */
    private static void showAlertDialog(Context context, String title, final String content,
            String leftBtnText, boolean cancelable, boolean canceledOnTouchOutside,
            final DialogInterface.OnClickListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCancelable(cancelable);
        dlg.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                sIsDialogShowing = false;
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                sIsDialogShowing = false;
            }
        });

        dlg.show();
        final Window window = dlg.getWindow();
        window.setContentView(R.layout.update_dialog);

        TextView contentTv = (TextView) window.findViewById(R.id.alert_dialog_content_tv);

        Button firstBtn = (Button) window.findViewById(R.id.alert_dialog_left_btn);

        Button secondBtn = (Button) window.findViewById(R.id.alert_dialog_right_btn);
        TextView webPageDowloadTv = (TextView) window.findViewById(R.id.web_page_download_tv);

        // The first button is revealed only when text is given, and the second only when the
        // dialog is cancelable; the layout's default visibility decides otherwise.
        if (leftBtnText != null) {
            ViewUtils.visible(firstBtn);
            firstBtn.setText(leftBtnText);
        }

        if (cancelable) {
            ViewUtils.visible(secondBtn);
        }

        // The server description is parsed as HTML, so markup in des is rendered rather than shown
        // as text.
        contentTv.setText(Html.fromHtml(content));

        // Each clickable view forwards to the listener with a DialogInterface button code; when
        // there is no listener, it simply dismisses the dialog.
        firstBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dlg.dismiss();
                }
            }
        });

        secondBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dlg.dismiss();
                }
            }
        });
        webPageDowloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON_NEUTRAL);
                } else {
                    dlg.dismiss();
                }

            }
        });
        sIsDialogShowing = true;
    }

    /**
     * Does nothing when url is null. Otherwise it wraps a VIEW intent for the timestamped URL in a
     * chooser and adds NEW_TASK to the chooser intent before starting it.
     */
    private static void onUpgradeByWebPage(final Activity activity,
            final CheckVersionUpdateTask.ResJO.Result data) {
        if (data.url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fixDownloadUrl(data.url)));
            intent = Intent.createChooser(intent, activity.getString(R.string.select_new_version));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private static void onUpgradeBtnClick(final Activity activity,
            final CheckVersionUpdateTask.ResJO.Result data) {
        // A blank APK URL stops the flow here with a failure toast.
        if (MyTextUtils.isBlank(data.apkurl)) {
            ToastUtils.showFailure(activity, activity.getString(R.string.url_error));
        } else {
            // The downloads directory is cleared before the network check. An earlier APK is
            // therefore deleted even if the user then declines the mobile-data prompt.
            cleanPeldenoDownloadDir(activity);

            // No network shows an information dialog. Any connection other than WiFi asks for
            // confirmation first, and WiFi starts the download at once.
            int networkType = NetworkUtils.getInstance().getNetworkType();
            if (networkType == NetworkUtils.TYPE_NO_NETWORK) {
                showNotConnectedDialog(activity, data);
            } else if (networkType != NetworkUtils.TYPE_WIFI) {
                showNotWifiDialog(activity,
                        data,
                        R.string.update_continue_bt_text,
                        R.string.update_continue_content);
            } else {
                startDownload(activity, data);
            }
        }
    }

    /**
     * Appends a ts parameter holding the current millisecond time so every request has a distinct
     * URL. For example, a/b becomes a/b?ts=N, while a/b?x=1 becomes a/b?x=1&ts=N. A null URL gives
     * an empty string.
     */
    private static String fixDownloadUrl(String url) {
        if (url == null) {
            return "";
        }

        return url.contains("?") ? (url + "&ts=" + System.currentTimeMillis())
                : (url + "?ts=" + System.currentTimeMillis());
    }

    /**
     * Targets the app-specific external downloads directory, the same place startDownload saves
     * the APK.
     */
    private static void cleanPeldenoDownloadDir(Activity activity) {
        File downloadDir = activity
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        FileUtils.deleteAllFileInPath(downloadDir.toString());
                
    }

    public static void showNotConnectedDialog(final Activity activity,
            final CheckVersionUpdateTask.ResJO.Result data) {
        // Returns without a dialog when the activity is finishing, so no dialog is attached to a
        // closing window.
        if (activity.isFinishing())
            return;
        DialogUtils.showAlertDialog(activity,
                activity.getString(R.string.text_prompt),
                activity.getString(R.string.connect_error),
                activity.getString(R.string.text_know_the), true, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case -5:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * The message resource is formatted with the text of msgKeyId, and btResId supplies the label
     * of the continue button.
     */
    public static void showNotWifiDialog(final Activity activity,
            final CheckVersionUpdateTask.ResJO.Result data, final int btResId, final int msgKeyId) {
        if (activity.isFinishing())
            return;
        DialogUtils.showAlertDialogChoose(
                activity,
                activity.getString(R.string.text_prompt),
                activity.getString(R.string.update_no_wifi_notice, activity.getString(msgKeyId)),
                activity.getString(R.string.text_cancel),
                activity.getString(btResId), true, false,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes for every choice; only BUTTON_NEGATIVE goes on to
                        // start the download.
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                startDownload(activity, data);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Falls back to the web page when DownloadManager is unusable. Otherwise it first removes any
     * download id saved in preferences, so one update download is queued at a time. It then saves
     * the new id for the next call and passes it to the progress dialog.
     */
    private static void startDownload(Activity activity,
            CheckVersionUpdateTask.ResJO.Result data) {

        if (!isDownloadManagerAvailable(activity)) {
            onUpgradeByWebPage(activity, data);
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        int networkType = NetworkUtils.getInstance().getNetworkType();
        // Defaults to WiFi only. On a mobile connection the request also allows mobile data, which
        // the user accepted in the not-WiFi dialog; roaming is disallowed either way.
        int type = DownloadManager.Request.NETWORK_WIFI;
        long prev_id = SharedPreferencesUtils
                .getUpdateVersionDownloadId(activity);
        if (prev_id != 0) {//移除之前的下载request
            downloadManager.remove(prev_id);
        }

        if (networkType == NetworkUtils.TYPE_MOBILE) {
            type = DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI;
        }
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(data.apkurl));

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(activity.getString(R.string.app_name));
        request.setDescription(activity.getString(R.string.peldeno_new_version_downloading));
        request.setAllowedOverRoaming(false);

        request.setVisibleInDownloadsUi(true);
        // Saves under the same fixed name on every attempt, into the directory that
        // cleanPeldenoDownloadDir has just emptied.
        request.setDestinationInExternalFilesDir(activity,
                                                 Environment.DIRECTORY_DOWNLOADS,
                                                 DOWNLOAD_PELDENO_FILE);

        request.setAllowedNetworkTypes(type);
        long downloadId = downloadManager.enqueue(request);
        SharedPreferencesUtils.saveUpdateVersionDownloadId(activity,
                downloadId);
        Dialog dialog = new UpdateDownloadProgressDialog(activity,
                activity.getString(R.string.updating), downloadId, data);
        dialog.show();
    }

    // The download manager must exist and its provider package must not be disabled
    private static boolean isDownloadManagerAvailable(Context context) {
        // Versions before GINGERBREAD count as unavailable. Any exception, such as the downloads
        // provider package being absent, also returns false, which sends startDownload to the web
        // page instead.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return false;
            }
            // Reads the enabled setting once for each disabled state; DEFAULT and ENABLED both
            // count as available.
            return context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
                        != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
                        != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
                        != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells the user a feature is not supported and offers an update check. The YES text goes in
     * as the first button and the NO text as the second; only BUTTON_POSITIVE runs checkUpdate,
     * and failures while building the dialog are only printed.
     */
    public static void showCheckUpdateDialogForUnsupportedFunction(final Activity activity) {
        try {
            String title = activity.getString(R.string.text_prompt);
            String content = activity.getString(R.string.not_support_for_this);
            String upgradeBtnText = activity.getString(R.string.share_YES);
            String ignoreBtnText = activity.getString(R.string.share_NO);
            DialogUtils.showAlertDialogChoose(activity,
                    title,
                    content,
                    upgradeBtnText,
                    ignoreBtnText,
                    true,
                    false,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    checkUpdate(activity);
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Manual check: a cancelable blocking dialog covers the request, and every callback acts only
     * while that dialog is still showing. If the user cancelled it, no toast or upgrade follows.
     * Unlike doCheck, an available update skips the prompt and goes straight to the network check
     * and download.
     */
    private static void checkUpdate(final Activity activity) {
        final BlockDialog blockDialog = new BlockDialog(activity);
        blockDialog.setCancelable(true);
        blockDialog.setCanceledOnTouchOutside(false);
        blockDialog.show();

        CommonDataWebService.getInstance()
                .checkVersionUpdate(new CheckVersionUpdateTaskCallback() {

                    @Override
                    public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams,
                            Void args, CheckVersionUpdateTask.ResJO resJO) {
                        super.onSuccess(queryParams, args, resJO);
                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();

                            // A success reply with no result just closes the blocking dialog and
                            // tells the user nothing.
                            if (resJO == null || resJO.result == null) {
                                return;
                            }

                            if (resJO.result.needUpdate()) {
                                onUpgradeBtnClick(activity, resJO.result);
                            } else {
                                ToastUtils.show(activity, activity.getString(R.string.no_new_version_now));
                            }

                        }
                    }

                    @Override
                    public void onFailure(CheckVersionUpdateTask.QueryParams queryParams,
                            Void args, CheckVersionUpdateTask.ResJO resJO) {
                        super.onFailure(queryParams, args, resJO);

                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            ToastUtils.show(activity, activity.getString(R.string.can_not_get_version_info));
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);

                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            ToastUtils.showError(activity);
                        }
                    }

                    // Cancellation is reported with the same toast as a failed request.
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            ToastUtils.show(activity, activity.getString(R.string.can_not_get_version_info));
                        }
                    }

                    // Drops the reply once a BaseActivity has been destroyed; activities of any
                    // other type always accept it.
                    @Override
                    public boolean acceptResp() {
                        if (activity instanceof BaseActivity) {

                            return !((BaseActivity) activity).isDestroyedCompat();
                        }
                        return true;
                    }
                });
    }

}
