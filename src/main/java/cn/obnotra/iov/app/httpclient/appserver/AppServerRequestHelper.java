/*
 * Sends GET and POST requests to the app server through AsyncHttpClientHelper. When asked, it
 * first passes the query params through AppServerUtils to add checksum data, and it builds the
 * headers from AppServerRequestHeaderParams. Any Throwable raised while preparing or starting a
 * request is caught. It is passed to onRequestError, logged only if that call returns false, and
 * the method then returns a handle wrapping null instead of throwing.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;

/* package */final class AppServerRequestHelper {

	public static AsyncHttpClientTaskHandle get(boolean isAsync, boolean isNeedChecksum,
			String url, Map<String, String> urlGetParams,
			ResponseHandlerInterface responseHandler, String taskTag,
			AppServerRequestHeaderParams appServerRequestHeaderParams) {
		try {
			Map<String, String> params = urlGetParams;
			// A null or empty map skips checksum processing even when isNeedChecksum is true, and
			// is sent unchanged.
			if (null != params && params.size() > 0 && isNeedChecksum) {
				params = AppServerUtils.processQueryParamsWithChecksum(urlGetParams);
			}
			Header[] headers = AppServerUtils.createRequestHeaders(appServerRequestHeaderParams);
			return AsyncHttpClientHelper.get(isAsync, url, params, responseHandler, taskTag,
					headers);
		} catch (Throwable e) {
			if (!AsyncHttpClientHelper.onRequestError(responseHandler, e)) {
				Log.e(taskTag, url, e);
			}
		}
		// Reached only after an error; callers always get a handle back, never null.
		return new AsyncHttpClientTaskHandle(null);
	}

	public static AsyncHttpClientTaskHandle post(boolean isAsync, boolean isNeedChecksum,
			String url, Map<String, String> urlGetParams, Object body,
			AsyncHttpResponseHandler responseHandler, String taskTag,
			AppServerRequestHeaderParams appServerRequestHeaderParams) {
		try {
			// The body is serialised once, so the same JSON string feeds the checksum and is sent
			// as the request body.
			String jsonBody = MyJsonUtils.beanToJson(body);

			Map<String, String> params = urlGetParams;
			// Unlike get, an empty map still goes through checksum processing here, together with
			// the JSON body. A null map skips the checksum even when a body is present.
			if (null != params && isNeedChecksum) {
				params = AppServerUtils.processQueryParamsWithChecksum(urlGetParams, jsonBody);
			}
			Header[] headers = AppServerUtils.createRequestHeaders(appServerRequestHeaderParams);
			return AsyncHttpClientHelper.postJson(isAsync, url, params, jsonBody, responseHandler,
					taskTag, headers);
		} catch (Throwable e) {
			if (!AsyncHttpClientHelper.onRequestError(responseHandler, e)) {
				Log.e(taskTag, url, e);
			}
		}
		return new AsyncHttpClientTaskHandle(null);
	}
}
