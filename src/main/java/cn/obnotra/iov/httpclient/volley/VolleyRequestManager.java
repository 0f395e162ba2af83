/*
 * Configures a request and submits it through the client that VolleyClientFactory caches for the
 * chosen mode; the manager holds no state beyond its lazily created singleton.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public final class VolleyRequestManager {

    private static volatile VolleyRequestManager sInstance;

    public <QueryParamsT, BodyT, ResponseT>
    void execute(boolean isAsync, EnhancedRequest<QueryParamsT, BodyT, ResponseT> request, ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> responsePostProcessor) {
        // Replaces any policy already on the request with a 45000 ms timeout, zero retries and a
        // backoff multiplier of 1.0, so each request is tried once.
        request.setRetryPolicy(new DefaultRetryPolicy(
                45000,
                0,
                1.0F));

        // A null processor leaves the request's existing one in place.
        if (responsePostProcessor != null) {
            request.setResponsePostProcessor(responsePostProcessor);
        }

        VolleyClientFactory.getInstance().create(isAsync).request(request);
    }

    public static VolleyRequestManager getInstance() {
        if (sInstance == null) {
            synchronized (VolleyRequestManager.class) {
                if (sInstance == null) {
                    sInstance = new VolleyRequestManager();
                }
            }
        }
        return sInstance;
    }

    private VolleyRequestManager() {
    }
}
