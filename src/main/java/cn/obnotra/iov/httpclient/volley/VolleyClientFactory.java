/*
 * Lazily builds and caches one queued client and one executor-backed client, both using a
 * HurlStack-based BasicNetwork with NoCache, and hands them out through a single factory instance.
 * create is synchronized, so the null check and construction in each getter cannot run twice at
 * once on that shared instance.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Network;
import com.android.volley.RequestExecutor;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

final class VolleyClientFactory {

    private static VolleyClientFactory sInstance;

    /**
     * These are static caches, so each client is built at most once per process and then reused
     * for every create call.
     */
    private static VolleyClient mAsyncClient;
    private static VolleyClient mSyncClient;

    public synchronized VolleyClient create(boolean isAsync) {
        return isAsync ? getAsyncClient() : getSyncClient();
    }

    private VolleyClient getAsyncClient() {
        if (mAsyncClient == null) {
            mAsyncClient = new AsyncVolleyClient(newRequestQueue());
        }
        return mAsyncClient;
    }

    private VolleyClient getSyncClient() {
        if (mSyncClient == null) {
            mSyncClient = new SyncVolleyClient(newRequestExecutor());
        }
        return mSyncClient;
    }

    private static RequestExecutor newRequestExecutor() {
        HurlStack stack = new HurlStack();
        Network network = new BasicNetwork(stack);

        RequestExecutor requestExecutor = new RequestExecutor(new NoCache(), network);
        return requestExecutor;
    }

    private static RequestQueue newRequestQueue() {
        HurlStack stack = new HurlStack();
        Network network = new BasicNetwork(stack);

        RequestQueue requestQueue = new RequestQueue(new NoCache(), network);
        // The queue has to be started before it is returned, because Volley dispatches nothing
        // that is added to an unstarted queue.
        requestQueue.start();
        return requestQueue;
    }

    public static synchronized VolleyClientFactory getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyClientFactory();
        }
        return sInstance;
    }

    private VolleyClientFactory() {
    }
}
