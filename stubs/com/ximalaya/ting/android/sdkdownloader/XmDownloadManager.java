// Stand-in for the Ximalaya downloader's XmDownloadManager: downloads for real, over HttpURLConnection, the
// download URL of each track (as the content stand-in CommonRequest knows it) into the save path, maxDownloadThread
// at a time, resuming a paused file with a Range request, and reports state and progress to the status listeners
// on the main looper. The download list lives in memory only.
package com.ximalaya.ting.android.sdkdownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class XmDownloadManager {

    private static XmDownloadManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IXmDownloadTrackCallBack> mListeners = new CopyOnWriteArrayList<IXmDownloadTrackCallBack>();
    private final Map<Long, Track> mTracks = new LinkedHashMap<Long, Track>();
    private final Map<Long, Future<?>> mTasks = new LinkedHashMap<Long, Future<?>>();
    private final ExecutorService mExecutor;
    private final Builder mConfig;

    private XmDownloadManager(Builder config) {
        mConfig = config;
        mExecutor = Executors.newFixedThreadPool(Math.max(1, config.mMaxDownloadThread));
    }

    public static Builder Builder(Context context) {
        return new Builder(context);
    }

    /** Null until Builder(...).create() ran. */
    public static XmDownloadManager getInstance() {
        return sInstance;
    }

    public static class Builder {
        final Context mContext;
        int mMaxDownloadThread = 1;
        long mMaxSpaceSize = Long.MAX_VALUE;
        int mConnectionTimeOut = 15000;
        int mReadTimeOut = 15000;
        boolean mFifo = true;
        int mMaxRetryCount;
        int mProgressSpan = 1000;
        String mSavePath;

        Builder(Context context) {
            mContext = context;
        }

        public Builder maxDownloadThread(int count) {
            mMaxDownloadThread = count;
            return this;
        }

        public Builder maxSpaceSize(long bytes) {
            mMaxSpaceSize = bytes;
            return this;
        }

        public Builder connectionTimeOut(int ms) {
            mConnectionTimeOut = ms;
            return this;
        }

        public Builder readTimeOut(int ms) {
            mReadTimeOut = ms;
            return this;
        }

        public Builder fifo(boolean fifo) {
            mFifo = fifo;
            return this;
        }

        public Builder maxRetryCount(int count) {
            mMaxRetryCount = count;
            return this;
        }

        public Builder progressCallBackMaxTimeSpan(int ms) {
            mProgressSpan = ms;
            return this;
        }

        public Builder requestTracker(Object tracker) {
            return this;
        }

        public Builder savePath(String path) {
            mSavePath = path;
            return this;
        }

        public XmDownloadManager create() {
            if (mSavePath == null && mContext != null) {
                mSavePath = mContext.getFilesDir().getAbsolutePath();
            }
            sInstance = new XmDownloadManager(this);
            return sInstance;
        }
    }

    public void addDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadStatueListener(IXmDownloadTrackCallBack listener) {
        mListeners.remove(listener);
    }

    /** The finished tracks (finished true) or the unfinished ones, in the order they were added. */
    public synchronized List<Track> getDownloadTracks(boolean finished) {
        List<Track> list = new ArrayList<Track>();
        for (Track track : mTracks.values()) {
            if ((track.getDownloadStatus() == DownloadState.FINISHED.value()) == finished) {
                list.add(track);
            }
        }
        return list;
    }

    public synchronized Track getDownloadInfo(long trackId, boolean finishedOnly) {
        Track track = mTracks.get(trackId);
        if (track == null || (finishedOnly && track.getDownloadStatus() != DownloadState.FINISHED.value())) {
            return null;
        }
        return track;
    }

    public synchronized DownloadState getSingleTrackDownloadStatus(long trackId) {
        Track track = mTracks.get(trackId);
        return track == null ? DownloadState.NOADD : DownloadState.valueOf(track.getDownloadStatus());
    }

    public void downloadSingleTrack(long trackId, IDoSomethingProgress<AddDownloadException> progress) {
        downloadTracks(Arrays.asList(trackId), progress);
    }

    /** Fails (adding none) when a track is unknown to the content stand-in or has no download URL. */
    public void downloadTracks(List<Long> trackIds, IDoSomethingProgress<AddDownloadException> progress) {
        if (progress != null) {
            progress.begin();
        }
        List<Track> toAdd = new ArrayList<Track>();
        for (Long id : trackIds) {
            Track track = CommonRequest.getTrack(id);
            if (track == null || track.getDownloadUrl() == null) {
                if (progress != null) {
                    progress.fail(new AddDownloadException("no download url for track " + id));
                }
                return;
            }
            toAdd.add(track);
        }
        synchronized (this) {
            for (Track track : toAdd) {
                if (!mTracks.containsKey(track.getDataId())) {
                    track.setDownloadStatus(DownloadState.WAITING.value());
                    mTracks.put(track.getDataId(), track);
                    start(track);
                }
            }
        }
        if (progress != null) {
            progress.success();
        }
    }

    public synchronized void pauseDownloadSingleTrack(long trackId) {
        Future<?> task = mTasks.remove(trackId);
        if (task != null) {
            task.cancel(true);
        }
        Track track = mTracks.get(trackId);
        if (track != null && track.getDownloadStatus() != DownloadState.FINISHED.value()) {
            track.setDownloadStatus(DownloadState.STOPPED.value());
            notifyCancelled(track);
        }
    }

    public synchronized void resumeDownloadSingleTrack(long trackId) {
        Track track = mTracks.get(trackId);
        if (track != null && track.getDownloadStatus() != DownloadState.FINISHED.value() && !mTasks.containsKey(trackId)) {
            track.setDownloadStatus(DownloadState.WAITING.value());
            start(track);
        }
    }

    /** Removes the track from the list and deletes its file. */
    public synchronized void clearDownloadedTrack(long trackId) {
        Future<?> task = mTasks.remove(trackId);
        if (task != null) {
            task.cancel(true);
        }
        Track track = mTracks.remove(trackId);
        if (track != null) {
            fileOf(track).delete();
            track.setDownloadStatus(DownloadState.NOADD.value());
            track.setDownloadedSize(0);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IXmDownloadTrackCallBack listener : mListeners) {
                        listener.onRemoved();
                    }
                }
            });
        }
    }

    public void pauseAllDownloads(IDoSomethingProgress progress) {
        progress.begin();
        for (Track track : getDownloadTracks(false)) {
            pauseDownloadSingleTrack(track.getDataId());
        }
        progress.success();
    }

    public void resumeAllDownloads(IDoSomethingProgress progress) {
        progress.begin();
        for (Track track : getDownloadTracks(false)) {
            resumeDownloadSingleTrack(track.getDataId());
        }
        progress.success();
    }

    public void batchClearDownloadedTracks(List<Long> trackIds, IDoSomethingProgress progress) {
        progress.begin();
        for (Long id : trackIds) {
            clearDownloadedTrack(id);
        }
        progress.success();
    }

    public void batchCancelDownloadTracks(List<Long> trackIds, IDoSomethingProgress progress) {
        batchClearDownloadedTracks(trackIds, progress);
    }

    private File fileOf(Track track) {
        return new File(mConfig.mSavePath, track.getDataId() + ".mp3");
    }

    private void start(final Track track) {
        notifyState(track, DownloadState.WAITING);
        mTasks.put(track.getDataId(), mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                for (int attempt = 0; attempt <= mConfig.mMaxRetryCount; attempt++) {
                    try {
                        download(track);
                        failure = null;
                        break;
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException e) {
                        failure = e;
                    }
                }
                synchronized (XmDownloadManager.this) {
                    mTasks.remove(track.getDataId());
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    track.setDownloadStatus(failure == null ? DownloadState.FINISHED.value() : DownloadState.ERROR.value());
                }
                if (failure == null) {
                    notifyState(track, DownloadState.FINISHED);
                } else {
                    final Throwable error = failure;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (IXmDownloadTrackCallBack listener : mListeners) {
                                listener.onError(track, error);
                            }
                        }
                    });
                }
            }
        }));
    }

    private void download(final Track track) throws IOException, InterruptedException {
        File file = fileOf(track);
        file.getParentFile().mkdirs();
        long have = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(track.getDownloadUrl()).openConnection();
        connection.setConnectTimeout(mConfig.mConnectionTimeOut);
        connection.setReadTimeout(mConfig.mReadTimeOut);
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
            final long total = length < 0 ? -1 : have + length;
            if (total > mConfig.mMaxSpaceSize) {
                throw new IOException("file larger than the allowed space");
            }
            track.setDownloadSize(Math.max(0, total));
            synchronized (this) {
                track.setDownloadStatus(DownloadState.STARTED.value());
            }
            notifyState(track, DownloadState.STARTED);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[16 * 1024];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, n);
                    have += n;
                    track.setDownloadedSize(have);
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= mConfig.mProgressSpan) {
                        lastReport = now;
                        final long current = have;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (IXmDownloadTrackCallBack listener : mListeners) {
                                    listener.onProgress(track, total, current);
                                }
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total < 0) {
                track.setDownloadSize(have);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void notifyState(final Track track, final DownloadState state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IXmDownloadTrackCallBack listener : mListeners) {
                    if (state == DownloadState.WAITING) {
                        listener.onWaiting(track);
                    } else if (state == DownloadState.STARTED) {
                        listener.onStarted(track);
                    } else if (state == DownloadState.FINISHED) {
                        listener.onSuccess(track);
                    }
                }
            }
        });
    }

    private void notifyCancelled(final Track track) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IXmDownloadTrackCallBack listener : mListeners) {
                    listener.onCancelled(track, new Callback.CancelledException("paused"));
                }
            }
        });
    }
}
