/*
 * Uploads finished statistics log files one at a time. It first rotates the current user's log
 * file so that the events written so far become history. It then sends each history file and
 * deletes it only after a successful upload, so failed files stay for a later run.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;

import java.util.List;

public class PeldenoStatsUploadService extends IgnoreDuplicateIntentService {

    private static final String TAG = PeldenoStatsUploadService.class.getSimpleName();

    public PeldenoStatsUploadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        AppHelper appHelper = AppHelper.getInstance();

        PeldenoStatsManager statsManager = PeldenoStatsManager.getInstance(this);

        // Without this rotation, the file holding recent events would count as current and be left
        // out of the upload; a blank user id means no rotation happens.
        statsManager.updateUserEventCurrentLogFilename(appHelper.getUserId());

        List<String> userEventHistoryLogFilePaths = statsManager.getUserEventHistoryLogFilePaths();

        if (userEventHistoryLogFilePaths != null && userEventHistoryLogFilePaths.size() > 0) {
            int userEventFilePathCount = userEventHistoryLogFilePaths.size();
            Log.i(TAG, "filePathCount:" + userEventFilePathCount);
            for (int i = 0; i < userEventFilePathCount; i++) {
                String filePath = userEventHistoryLogFilePaths.get(i);
                Log.i(TAG, "upload start, filepath:" + filePath);
                // A new callback for each file keeps one file's success from carrying over to the
                // next.
                final SyncUploadCallback uploadCallback = new SyncUploadCallback();
                CommonDataWebService.getInstance().uploadPeldenoStatsFile(false,
                        filePath, uploadCallback);
                // Success is read right after the call returns; if no callback has run by then,
                // the flag is still false and the file is kept.
                if (uploadCallback.isSuccess()) {
                    Log.i(TAG, "upload success, filepath:" + filePath);
                    boolean deleteResult = FileUtils.deleteFile(filePath);
                    Log.i(TAG, "delete log file " + (deleteResult ? "success" : "failure")
                            + ", filepath:" + filePath);
                } else {
                    Log.i(TAG, "upload failure, filepath:" + filePath);
                }
            }
        }
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent intent) {
        return isDuplicateAction(lastIntent, intent);
    }

    public static void actionDo(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, PeldenoStatsUploadService.class);
            // startService can throw, for example IllegalStateException when background starts are
            // not allowed, so the failure is logged instead of reaching the caller.
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "PeldenoStatsUploadService action do failure!");
        }
    }

    private final static class SyncUploadCallback extends UploadPeldenoStatsFileCallback {
        /**
         * Starts false and holds the outcome of the last callback received.
         */
        private boolean mIsSuccess;

        public boolean isSuccess() {
            return mIsSuccess;
        }

        @Override
        public void onSuccess() {
            mIsSuccess = true;
        }

        @Override
        public void onFailure() {
            mIsSuccess = false;
        }

        @Override
        public void onCancelled() {
            mIsSuccess = false;
        }

        @Override
        public boolean acceptResp() {
            return true;
        }
    }
}
