/*
 * Shows a dialog that tracks one DownloadManager download of an app update and, when it finishes,
 * hands the saved package to the system installer. show inflates and binds the views, wires the
 * two buttons and the back key, then starts a Handler loop. In that loop mRunnable queries the
 * download, refreshes the size, percent and bar, and reposts itself only while the download is
 * pending or running. Success dismisses and launches the install intent for mLocalUri; failure or
 * pause removes the download and may reopen a dialog through CheckAppUpdateService. The
 * background-downloading flag in CheckAppUpdateService is set when the user moves the download to
 * the background and cleared on every final status.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.mitenix.peldeno3.R;

import java.io.File;

public class UpdateDownloadProgressDialog extends AlertDialog {
    @InjectView(R.id.alert_dialog_title_tv)
    TextView mTitleTv;
    @InjectView(R.id.pb_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.progress_tv)
    TextView mProgressTv;
    @InjectView(R.id.alert_dialog_left_btn)
    TextView mCancelTv;
    @InjectView(R.id.alert_dialog_right_btn)
    TextView mBackgroundDownloadTv;
    @InjectView(R.id.progress_tv_percent)
    TextView mProgressTvPercent;

    private Context mContext;
    private String mTitle;
    /**
     * -1 means there is no download: both the cancel branch and the poll loop skip all
     * DownloadManager calls when it is -1.
     */
    private long mDownloadId = -1;
    private DownloadManager mDownloadManager;
    private CheckVersionUpdateTask.ResJO.Result mServerData;
    /**
     * Local file path read from COLUMN_LOCAL_FILENAME once the download succeeds;
     * onDownloadSuccess turns it into a file URI.
     */
    private String mLocalUri;

    public UpdateDownloadProgressDialog(Context context, String title, long downloadId,
            CheckVersionUpdateTask.ResJO.Result data) {
        super(context);
        mContext = context;
        mDownloadId = downloadId;
        mServerData = data;
        mTitle = title;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void show() {

        // When the context's Activity is finishing, nothing is shown and no polling starts.
        // setContentView and ButterKnife.inject follow super.show, and the listeners below need
        // the injected fields, so inject must stay before them.
        if (null != mContext && !((Activity) mContext).isFinishing()) {
            setCanceledOnTouchOutside(false);
            super.show();
            setContentView(R.layout.update_version_dialog);
            ButterKnife.inject(this);
            mCancelTv.setOnClickListener(mClickListener);
            mBackgroundDownloadTv.setOnClickListener(mClickListener);
            setBackKeyListener();
            // The first poll runs 1000 ms after showing, and mRunnable reposts itself with the
            // same delay.
            mHandler.postDelayed(mRunnable, 1000L);
        }
    }

    /**
     * Both buttons dismiss first. The left button cancels by removing the download from
     * DownloadManager. The right button leaves the download running and marks it as background
     * work; for a forced update it also starts the home activity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.alert_dialog_left_btn:
                    if (mDownloadManager != null && mDownloadId != -1) {
                        mDownloadManager.remove(mDownloadId);
                    }
                    break;
                case R.id.alert_dialog_right_btn:
                    CheckAppUpdateService.saveBackgroundDownloading(true);

                    if (mServerData.isForceUpdate()) {
                        // Send the app to the background by bringing up the home screen
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                    break;
            }


        }
    };
    private Handler mHandler = new Handler();

    /**
     * Reads the single cursor row for mDownloadId. Sizes are shown in whole megabytes by integer
     * division, and the percent is truncated: 5242880 of 20971520 bytes shows 5 and 20 MB and 25%.
     * Only PENDING and RUNNING repost, so any other status ends polling. The cursor is closed
     * whether or not a row was found.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDownloadId != -1 && mDownloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mDownloadId);
                Cursor c = mDownloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                    int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int localNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    c.getString(titleIdx);

                    int fileSize = c.getInt(fileSizeIdx);
                    int bytesDL = c.getInt(bytesDLIdx);
                    mProgressTv.setText(mContext.getString(R.string.download_progress,bytesDL/1048576,fileSize/1048576));
                    String percent = ((int) (bytesDL * 1.0f / fileSize * 100)) + "%";
                    mProgressTvPercent.setText(percent);
                    mProgressBar.setProgress((int) (bytesDL * 1.0f / fileSize * 100));

                    switch (status) {
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            mHandler.postDelayed(mRunnable, 1000L);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            CheckAppUpdateService.saveBackgroundDownloading(false);
                            mProgressBar.setProgress(100);
                            mLocalUri = c.getString(localNameIdx);
                            onDownloadSuccess();
                            break;
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_FAILED:
                            // The reason text defaults to the unknown string; only the three
                            // PAUSED_ reasons below have their own text, and every other reason
                            // code keeps the default.
                            int reason = c.getInt(reasonIdx);
                            String reasonString = mContext.getString(R.string.download_failed_reason_unknown);
                            switch (reason) {
                                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                                    reasonString = mContext.getString(R.string.download_failed_reason_wait_for_retry);
                                    break;
                                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                                    reasonString = mContext.getString(R.string.download_failed_reason_wait_for_network);
                                    break;
                                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                                    reasonString = mContext.getString(R.string.download_failed_reason_queued_for_wifi);
                                    break;
                            }
                            // A paused download is handled like a failed one: the flag is cleared,
                            // a failure toast is shown, and onDownloadFailed removes the download.
                            CheckAppUpdateService.saveBackgroundDownloading(false);
                            ToastUtils.showFailure(mContext, mContext.getString(R.string.download_failed)+":" + reasonString);
                            onDownloadFailed();
                            break;
                    }
                }
                if (c != null) {
                    c.close();
                }
            }
        }
    };

    /**
     * Removes the download and dismisses, then offers a restart based on NetworkUtils' network
     * type. Type 2 opens showNotWifiDialog with restart_download as both button texts, type 0
     * opens showNotConnectedDialog, and any other type shows nothing further.
     */
    private void onDownloadFailed() {
        mDownloadManager.remove(mDownloadId);
        dismiss();
        int networkType = NetworkUtils.getInstance().getNetworkType();
        switch (networkType) {
            case 2:
                CheckAppUpdateService.showNotWifiDialog((Activity) mContext, mServerData,
                        R.string.restart_download, R.string.restart_download);
                break;
            case 0:
                CheckAppUpdateService.showNotConnectedDialog((Activity) mContext, mServerData);
                break;
        }
    }

    /**
     * Starts an ACTION_VIEW intent on the downloaded file with the package-archive MIME type,
     * which the platform routes to its package installer.
     */
    private void onDownloadSuccess() {
        dismiss();

        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(new File(mLocalUri)),
                "application/vnd.android.package-archive");
        mContext.startActivity(it);
    }

    private void setBackKeyListener() {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back acts like the background-download button, but only on a key event whose
                // repeat count is 0. Returning false still lets the dialog handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                    mBackgroundDownloadTv.callOnClick();
                }
                return false;
            }
        });
    }
}
