// Stand-in for the Ximalaya downloader's DownloadState: where a track's download stands.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

public enum DownloadState {
    NOADD(-1),
    WAITING(0),
    STARTED(1),
    STOPPED(2),
    FINISHED(3),
    ERROR(4);

    private final int mValue;

    DownloadState(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return NOADD;
    }
}
