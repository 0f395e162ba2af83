/*
 * Executes a request synchronously: network call, parse, optional cache write, then delivery
 * through an ExecutorDelivery whose executor runs each callback immediately.
 */
package com.android.volley;

import java.util.concurrent.Executor;

/**
 * Runs a request on the calling thread, the way NetworkDispatcher runs one from the queue, and
 * delivers the result on the calling thread too.
 */
public class RequestExecutor {

    private final Cache mCache;
    private final Network mNetwork;
    private final ResponseDelivery mDelivery;

    public RequestExecutor(Cache cache, Network network) {
        mCache = cache;
        mNetwork = network;
        // Running the command inline makes postResponse and postError call back before execute
        // returns.
        mDelivery = new ExecutorDelivery(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    public void execute(Request<?> request) {
        request.addMarker("executor-start");
        // A cancelled request is finished with no delivery.
        if (request.isCanceled()) {
            request.finish("executor-discard-cancelled");
            return;
        }
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            request.addMarker("network-http-complete");

            Response<?> response = request.parseNetworkResponse(networkResponse);
            request.addMarker("network-parse-complete");

            // Written before delivery, and only when the request allows caching and parsing
            // produced an entry.
            if (request.shouldCache() && response.cacheEntry != null) {
                mCache.put(request.getCacheKey(), response.cacheEntry);
                request.addMarker("network-cache-written");
            }
            // Marked before posting, so the request is already delivered when its listener runs.
            request.markDelivered();
            mDelivery.postResponse(request, response);
        } catch (VolleyError volleyError) {
            // Volley errors go through the request's own parseNetworkError; any other exception is
            // logged and wrapped in a plain VolleyError.
            mDelivery.postError(request, request.parseNetworkError(volleyError));
        } catch (Exception e) {
            VolleyLog.e(e, "Unhandled exception %s", e.toString());
            mDelivery.postError(request, new VolleyError(e));
        }
    }
}
