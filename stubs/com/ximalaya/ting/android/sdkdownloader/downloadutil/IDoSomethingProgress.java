// Stand-in for the Ximalaya downloader's IDoSomethingProgress: hears a download request begin, succeed or fail.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;

public interface IDoSomethingProgress<T extends BaseRuntimeException> {
    void begin();

    void success();

    void fail(T e);
}
