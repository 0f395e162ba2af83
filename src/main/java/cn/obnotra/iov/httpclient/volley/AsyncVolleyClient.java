/*
 * Sends each request through the Volley RequestQueue given at construction; add only enqueues it,
 * so results arrive later through the request's own listeners.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AsyncVolleyClient implements VolleyClient {

    private final RequestQueue mRequestQueue;

    public AsyncVolleyClient(RequestQueue requestQueue) {
        // A null queue is rejected here instead of failing on the first request.
        if (requestQueue == null)
            throw new NullPointerException("requestQueue param is null");

        mRequestQueue = requestQueue;
    }

    @Override
    public void request(Request<?> request) {
        mRequestQueue.add(request);
    }
}
