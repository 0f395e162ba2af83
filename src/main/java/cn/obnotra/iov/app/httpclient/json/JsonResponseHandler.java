/*
 * Turns loopj text responses into typed ResponseJO objects and sends each outcome to a
 * JsonResponseHandlerCallback. On success the body is parsed off the network callback, then
 * success, failure or error is posted back through postRunnable. Every route to the callback first
 * asks acceptResp, so a callback that no longer accepts responses receives nothing. Parsing
 * errors, a null parse result, and exceptions from the success handlers all end up in handleError.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class JsonResponseHandler<ResponseJO> extends TextHttpResponseHandler {

    private static final String MSG_PARSED_RESPONSE_OBJECT_IS_NULL = "parsed response object is null";
    /**
     * When false, success skips parsing and passes null raw text and null object.
     */
    private final boolean mHasResponse;
    private final Class<ResponseJO> mResponseJOClass;
    private final JsonResponseHandlerCallback<ResponseJO> mCallback;
    private final String mTag;

    public JsonResponseHandler(final boolean hasResp, final Class<ResponseJO> responseJOClass, final JsonResponseHandlerCallback<ResponseJO> callback, final String tag) {
        super("UTF-8");
        mHasResponse = hasResp;
        mResponseJOClass = responseJOClass;
        mCallback = callback;
        mTag = tag;
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        if (mHasResponse) {
            // Parsing may be slow, so it is wrapped in a Runnable that can run on its own thread.
            final Runnable computeTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        final ResponseJO jsonResponse = parseResponse(responseString);
                        // OK. Now we have a usable ResponseJO on the given callback, post it
                        // to the UI thread, but first try to process the response.
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Delivery is posted back, so callbacks run where the handler
                                    // posts its messages rather than on the parsing thread.
                                    onSuccess(statusCode, headers, true, responseString, jsonResponse);
                                } catch (Throwable t) {
                                    Log.d(mTag, "onSuccess thrown an problem", t);
                                    // If we encounter an issue processing
                                    // ResponseJO, we will need to
                                    // send an error based on the actual
                                    // result/http status code
                                    postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(statusCode, headers,
                                                    responseString, null);
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Throwable t) {
                        Log.d(mTag, "parseResponse thrown an problem", t);
                        // A parse error is reported with no Throwable, so handleError receives
                        // only the status code and raw text.
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(statusCode, headers, responseString, null);
                            }
                        });
                    }
                }
            };

            // In synchronous mode everything runs on the calling thread, so results are ready when
            // the blocking request returns; otherwise a new thread parses the body.
            if (!getUseSynchronousMode()) {
                new Thread(computeTask).start();
            } else {
                computeTask.run();
            }
        } else {
            onSuccess(statusCode, headers, false, null, null);
        }
    }

    private void onSuccess(final int statusCode, final Header[] headers, final boolean hasResponse, final String rawJsonResponse, final ResponseJO responseJO) {
        try {
            // acceptResp is asked twice, once to log the ignored case and once to decide, so it
            // should give the same answer both times.
            if (mCallback != null && !mCallback.acceptResp()) {
                Log.d("acceptResp", "response has ingnored: callback=" + mCallback);
            }
            if (mCallback != null && mCallback.acceptResp()) {
                boolean successful = true;
                if (hasResponse) {
                    // A body that parses to null counts as an error, not as a failure.
                    if (responseJO == null) {
                        throw new Exception(MSG_PARSED_RESPONSE_OBJECT_IS_NULL);
                    }
                    // The callback decides whether a parsed object means success; for example, a
                    // server error code in the body can route it to handleFailure.
                    successful = mCallback.checkResponseSuccessful(responseJO);
                }
                if (successful) {
                    mCallback.handleSuccess(statusCode, headers, hasResponse, rawJsonResponse, responseJO);
                } else {
                    mCallback.handleFailure(statusCode, headers, hasResponse, rawJsonResponse, responseJO);
                }
            }
        } catch (Throwable t) {
            // Exceptions thrown by handleSuccess or handleFailure become errors carrying the
            // Throwable.
            onFailure(statusCode, headers, rawJsonResponse, t);
        }
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        if (mCallback != null && !mCallback.acceptResp()) {
            Log.d("acceptResp", "response has ingnored: callback=" + mCallback);
        }
        if (mCallback != null && mCallback.acceptResp()) {
            mCallback.handleError(statusCode, responseString, throwable);
        }
    }

    @Override
    public final void onCancel() {
        if (mCallback != null && !mCallback.acceptResp()) {
            Log.d("acceptResp", "response has ingnored: callback=" + mCallback);
        }
        if (mCallback != null && mCallback.acceptResp()) {
            try {
                mCallback.handleCancel();
            } catch (Throwable e) {
                // A failing cancel handler is reported as an error with status 0 and an empty
                // body.
                mCallback.handleError(0, "", e);
            }
        }
    }

    /**
     * Parses the raw JSON into the response object; child classes may override it for special responses.
     */
    protected ResponseJO parseResponse(final String rawJsonString) throws Throwable {
        // Uses the class resolved from the task's type argument; a null class or invalid JSON
        // makes it throw, which onSuccess turns into a failure.
        return MyJsonUtils.jsonToBean(rawJsonString, mResponseJOClass);
    }

}
