// Stand-in for the Ximalaya downloader's AddDownloadException: why tracks could not be added for download.
package com.ximalaya.ting.android.sdkdownloader.exception;

public class AddDownloadException extends BaseRuntimeException {

    public AddDownloadException(String message) {
        super(message);
    }
}
