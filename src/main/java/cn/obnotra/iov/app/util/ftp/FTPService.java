/*
 * Runs caller-supplied FTP work on one worker thread, in the order it was submitted, and posts the
 * outcome to the main looper. onSuccess is called on the main thread whether the action succeeded
 * or threw. An exception's message becomes the result code, so an action can report a specific
 * FTPCode by throwing. getImagesFrom also keeps only the listed entries that are files with an
 * image suffix and turns them into FileBean items.
 */
package cn.obnotra.iov.app.util.ftp;

import android.os.Handler;
import android.os.Looper;

import org.apache.commons.net.ftp.FTPFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.obnotra.iov.app.util.Log;

/**
 * Runs FTP actions one at a time on a worker thread and reports on the main thread with an
 * FTPCode: CODE_SUCCESS, or the message of the exception the action threw (ERROR_OTHER when it
 * has none).
 */
public class FTPService {
    private static final String TAG = FTPService.class.getSimpleName();
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public interface Action<T> {
        /**
         * Runs on the worker thread; an exception here becomes the result code instead of
         * escaping.
         */
        T onAction() throws Exception;

        /**
         * Always called on the main thread, for failures too, so callers must check the code.
         */
        void onSuccess(String result);
    }

    public interface Action2<T, R> {
        T onAction() throws Exception;

        void onSuccess(String result, R data);
    }

    /**
     * One thread, so a slow action delays every later one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static String codeOf(Exception e) {
        Log.w(TAG, "ftp action failed:" + e.getMessage());
        // The message doubles as the code; a null message maps to ERROR_OTHER.
        return e.getMessage() == null ? FTPCode.ERROR_OTHER : e.getMessage();
    }

    /**
     * The action's result (an FTPCode) is reported as is.
     */
    public void copyFileToMobile(final Action<String> action) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String code;
                try {
                    code = action.onAction();
                } catch (Exception e) {
                    code = codeOf(e);
                }
                // A null result from the action is reported as ERROR_OTHER.
                final String result = code == null ? FTPCode.ERROR_OTHER : code;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        action.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * The image files among the listed files are reported; data is null on failure.
     */
    public void getImagesFrom(final String directory, final Action2<FTPFile[], List<FileBean>> action) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String code = FTPCode.CODE_SUCCESS;
                List<FileBean> images = null;
                try {
                    FTPFile[] files = action.onAction();
                    // Created only after onAction returns, so a thrown exception leaves data null;
                    // a null file array gives an empty list with success.
                    images = new ArrayList<>();
                    if (files != null) {
                        for (FTPFile file : files) {
                            if (file != null && file.isFile() && isImage(file.getName())) {
                                FileBean bean = new FileBean();
                                bean.name = file.getName();
                                // Avoids a double slash: directory "/pics/" or "/pics" with
                                // "a.jpg" both give "/pics/a.jpg".
                                bean.path = directory.endsWith("/") ? directory + file.getName()
                                        : directory + "/" + file.getName();
                                bean.size = file.getSize();
                                // A missing timestamp is stored as 0.
                                bean.time = file.getTimestamp() == null ? 0 : file.getTimestamp().getTimeInMillis();
                                images.add(bean);
                            }
                        }
                    }
                } catch (Exception e) {
                    code = codeOf(e);
                }
                final String result = code;
                final List<FileBean> data = images;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        action.onSuccess(result, data);
                    }
                });
            }
        });
    }

    private static boolean isImage(String name) {
        // Locale.ENGLISH keeps the case-insensitive match independent of the device locale, so
        // "IMG.JPG" matches ".jpg"; a null name matches nothing.
        String lower = name == null ? "" : name.toLowerCase(Locale.ENGLISH);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
