// Stand-in for the Ximalaya downloader's task Callback: holds the exception a cancelled download reports.
package com.ximalaya.ting.android.sdkdownloader.task;

public interface Callback {

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
