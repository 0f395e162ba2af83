// Stand-in for KJFrame's HttpCallBack: hears a request's start, progress, result and end, on the main looper.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    /** count: bytes in all (-1 when unknown); current: bytes so far. */
    public void onLoading(long count, long current) {
    }

    /** For a download the bytes stay in the file, and t is null. */
    public void onSuccess(byte[] t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
