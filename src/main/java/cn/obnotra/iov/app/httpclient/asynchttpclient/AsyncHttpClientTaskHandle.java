/*
 * Adapts the async HTTP library's request handle to the app's HttpTaskHandle, so callers can
 * cancel a request without depending on the library.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;

import com.loopj.android.http.RequestHandle;

/**
 * Wraps the library's RequestHandle; the handle may be null when the request never started.
 */
public class AsyncHttpClientTaskHandle implements HttpTaskHandle {

    private final RequestHandle mRequestHandle;

    public AsyncHttpClientTaskHandle(RequestHandle requestHandle) {
        mRequestHandle = requestHandle;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A null handle reports false, the same as a task that cannot be cancelled.
        return mRequestHandle != null && mRequestHandle.cancel(mayInterruptIfRunning);
    }
}
