/*
 * Hands out one shared AsyncHttpClient and one shared SyncHttpClient, both created once when the
 * class loads and given a timeout of 45 000 milliseconds, so every caller shares their settings.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public final class AsyncHttpClientFactory {

    private static final AsyncHttpClient sAsyncHttpClient = new AsyncHttpClient();
    private static final SyncHttpClient sSyncHttpClient = new SyncHttpClient();
    static {
        final int timeout = 45 * 1000;
        sAsyncHttpClient.setTimeout(timeout);
        sSyncHttpClient.setTimeout(timeout);
    }

    /**
     * true selects the callback-based client; false selects the blocking one, which runs the
     * request on the calling thread.
     */
    public static AsyncHttpClient create(final boolean async) {
        return async ? sAsyncHttpClient : sSyncHttpClient;
    }

    private AsyncHttpClientFactory() {
    }
}
