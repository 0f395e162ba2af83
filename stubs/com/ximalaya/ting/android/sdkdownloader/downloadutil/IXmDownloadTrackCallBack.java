// Stand-in for the Ximalaya downloader's IXmDownloadTrackCallBack: hears each track download's state and progress.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

public interface IXmDownloadTrackCallBack {
    void onWaiting(Track track);

    void onStarted(Track track);

    void onSuccess(Track track);

    void onError(Track track, Throwable ex);

    void onCancelled(Track track, Callback.CancelledException cex);

    void onProgress(Track track, long total, long current);

    void onRemoved();
}
