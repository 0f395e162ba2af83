// Stand-in for KJFrame's DownloadController: one download of a URL into a file, over HttpURLConnection, run on
// its own thread. Bytes go to "<file>.tmp", resumed with a Range request when that exists, and the file is renamed
// into place when complete. Callbacks reach the HttpCallBack on the main looper.
package org.kymjs.kjframe.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadController {

    private static final int TIMEOUT_MS = 15000;

    final String mStoreFilePath;
    final String mUrl;
    private final HttpCallBack mCallBack;
    private final DownloadTaskQueue mQueue;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStopped;
    private Thread mThread;

    DownloadController(DownloadTaskQueue queue, String storeFilePath, String url, HttpCallBack callBack) {
        mQueue = queue;
        mStoreFilePath = storeFilePath;
        mUrl = url;
        mCallBack = callBack;
    }

    boolean isFor(String storeFilePath, String url) {
        return mStoreFilePath.equals(storeFilePath) && mUrl.equals(url);
    }

    synchronized void start() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onPreStart();
                    }
                });
                try {
                    download();
                    if (!mStopped) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onSuccess(null);
                            }
                        });
                    }
                } catch (final IOException e) {
                    if (!mStopped) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onFailure(-1, e.getMessage());
                            }
                        });
                    }
                }
                if (!mStopped) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFinish();
                        }
                    });
                }
                mQueue.finished(DownloadController.this);
            }
        }, "kjframe-download");
        mThread.start();
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void download() throws IOException {
        File target = new File(mStoreFilePath);
        File temp = new File(mStoreFilePath + ".tmp");
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        long have = temp.exists() ? temp.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (have > 0) {
            connection.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            long length = connection.getContentLength();
            final long count = length < 0 ? -1 : have + length;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while (!mStopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    have += n;
                    final long current = have;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mStopped) {
                                mCallBack.onLoading(count, current);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            if (!mStopped && !temp.renameTo(target)) {
                throw new IOException("cannot move the download to " + mStoreFilePath);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Stops this download (its partial bytes stay for a later resume) and takes it off the queue. */
    public void removeTask() {
        mStopped = true;
        mHandler.removeCallbacksAndMessages(null);
        mQueue.remove(this);
    }
}
