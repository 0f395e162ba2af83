/*
 * Passes each request to the execute method of the RequestExecutor given at construction;
 * VolleyClientFactory builds that executor with NoCache over a HurlStack-based network.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Request;
import com.android.volley.RequestExecutor;

class SyncVolleyClient implements VolleyClient {

    private final RequestExecutor mRequestExecutor;

    public SyncVolleyClient(RequestExecutor requestExecutor) {
        if (requestExecutor == null)
            throw new NullPointerException("requestExecutor param is null");

        mRequestExecutor = requestExecutor;
    }

    @Override
    public void request(Request request) {
        mRequestExecutor.execute(request);
    }
}
