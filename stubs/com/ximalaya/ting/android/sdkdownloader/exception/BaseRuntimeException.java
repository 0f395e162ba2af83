// Stand-in for the Ximalaya downloader's BaseRuntimeException: why a download request failed.
package com.ximalaya.ting.android.sdkdownloader.exception;

public class BaseRuntimeException extends RuntimeException {

    public BaseRuntimeException(String message) {
        super(message);
    }
}
