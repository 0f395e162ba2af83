/*
 * Sends GET, POST and JSON POST requests through the shared clients from AsyncHttpClientFactory
 * and wraps the library's RequestHandle in an AsyncHttpClientTaskHandle. postJson builds a UTF-8
 * JSON entity and passes it to post. Errors raised while a request is being set up are not thrown
 * to the caller. They go to the response handler's failure path through onRequestError, and each
 * method then returns a handle that wraps null.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.httpclient.util.http.entity.ContentType;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public final class AsyncHttpClientHelper {

    private static final String CONTENT_TYPE_APPLICATION_JSON = ContentType.APPLICATION_JSON.toString();

    private static final String ERROR_MSG_URL_IS_EMPTY = "url is empty";

    public static AsyncHttpClientTaskHandle get(final boolean async, final String url, final Map<String, String> queryParams,
            final ResponseHandlerInterface responseHandler, final String tag, final Header[] headers) {
        try {
            // The empty-URL exception is caught below, so it reaches the handler as a failure
            // instead of reaching the caller.
            if (url == null || url.length() < 1) {
                throw new IllegalArgumentException(ERROR_MSG_URL_IS_EMPTY);
            }
            RequestHandle requestHandle = null;
            if (queryParams == null || queryParams.size() < 1) {
                Log.d(tag, "GET:" + url);
                // With no query parameters, the bare URL is both logged and requested.
                requestHandle = AsyncHttpClientFactory.create(async).get(
                        null, url, headers, null, responseHandler);
            } else {
                final RequestParams requestParams = new RequestParams(queryParams);
                // Only the logged line is built with the query string; the request passes the
                // RequestParams to the client, which adds them itself.
                Log.d(tag, "GET:" + HttpClientUtils.getUrlWithQueryString(true, url, requestParams));
                requestHandle = AsyncHttpClientFactory.create(async).get(
                        null, url, headers, requestParams, responseHandler);
            }
            return new AsyncHttpClientTaskHandle(requestHandle);
        } catch (Throwable e) {
            // A handler, if there is one, receives the error; the error is logged only when no
            // handler is present.
            if (!onRequestError(responseHandler, e)) {
                Log.e(tag, url, e);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle post(final boolean async, final String url, final Map<String, String> queryParams, final HttpEntity httpEntity,
            final String contentType, final ResponseHandlerInterface responseHandler, final String tag, final Header[] headers) {
        try {
            if (url == null || url.length() < 1) {
                throw new IllegalArgumentException(ERROR_MSG_URL_IS_EMPTY);
            }
            String requestUrl = url;
            // For POST, query parameters go into the URL because the body is taken up by the
            // entity.
            if (queryParams != null && queryParams.size() >= 1) {
                final RequestParams requestParams = new RequestParams(queryParams);
                requestUrl = HttpClientUtils.getUrlWithQueryString(true, url, requestParams);
            }
            Log.d(tag, "POST:" + requestUrl);
            final RequestHandle requestHandle = AsyncHttpClientFactory.create(async).post(
                    null, requestUrl, headers, httpEntity, contentType, responseHandler);
            return new AsyncHttpClientTaskHandle(requestHandle);
        } catch (Throwable e) {
            if (!onRequestError(responseHandler, e)) {
                Log.e(tag, url, e);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle postJson(final boolean async, final String url, final Map<String, String> queryParams, final String jsonPost,
            final ResponseHandlerInterface responseHandler, final String tag, final Header[] headers) {
        try {
            Log.d(tag, "POST:" + url + "\n" + MyJsonUtils.formatJsonString(jsonPost));
            // The body is encoded as UTF-8, and the JSON content type is set on the entity as well
            // as passed to post.
            final StringEntity se = new StringEntity(jsonPost, "UTF-8");
            se.setContentType(CONTENT_TYPE_APPLICATION_JSON);
            // post catches its own errors, so the catch below covers failures while formatting the
            // log line or building the entity.
            return post(async, url, queryParams, se, CONTENT_TYPE_APPLICATION_JSON, responseHandler, tag, headers);
        } catch (Throwable e) {
            if (!onRequestError(responseHandler, e)) {
                Log.e(tag, url, e);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    /**
     * Reports status 0 with no headers and no body. Returns true only when a handler was present
     * to receive the failure.
     */
    public static boolean onRequestError(final ResponseHandlerInterface responseHandler, final Throwable e) {
        boolean hasFailure = false;
        if (responseHandler != null) {
            responseHandler.sendFailureMessage(0, null, null, e);
            hasFailure = true;
        }
        return hasFailure;
    }
}
