/*
 * Base class for GET tasks whose JSON response is parsed into the ResponseJO type argument.
 * execute resolves that class at run time, wraps the caller's callback in
 * JsonResponseHandlerCallbackImpl with no body object, and passes it to a JsonResponseHandler. It
 * then sends the request through AsyncHttpClientHelper.get with the subclass's URL and processed
 * query parameters. Headers are added only when mHeaderParams has been set before execute is
 * called.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTask;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;

import org.apache.http.Header;

public abstract class JsonGetTask<QueryParams, ResponseJO> implements HttpTask<QueryParams> {
    private static final String TAG = JsonGetTask.class.getSimpleName();

    protected AppServerRequestHeaderParams mHeaderParams;

    public final HttpTaskHandle execute(final boolean async, final QueryParams queryParams, final JsonGetTaskCallback<QueryParams, ResponseJO> callback) {
        AsyncHttpClientTaskHandle result = null;
        final String tag = HttpTaskUtils.genTaskTag(this);
        try {
            // Index 1 picks the second type argument, ResponseJO, of the concrete subclass, which
            // is the class the handler parses responses into.
            final Class<ResponseJO> clazz = HttpClientUtils.getParameterizedTypeClass(this, 1);
            final JsonResponseHandlerCallback<ResponseJO> handlerCallback = new JsonResponseHandlerCallbackImpl<QueryParams, Void, ResponseJO>(
                    queryParams, null, callback, tag);
            final JsonResponseHandler<ResponseJO> responseHandler = new JsonResponseHandler<ResponseJO>(hasResponse(), clazz, handlerCallback, tag);
            // With null header params the request is sent without app-server headers.
            Header[] headers = null == mHeaderParams ? null : AppServerUtils.createRequestHeaders(mHeaderParams);
            result = AsyncHttpClientHelper.get(async, getUrl(), processQueryParams(queryParams), responseHandler, tag, headers);
        } catch (Throwable e) {
            // Setup failures go to the caller's callback through HttpTaskUtils rather than being
            // thrown.
            HttpTaskUtils.handleTaskError(TAG, "task error:", e, callback);
        }
        // Makes sure the caller always gets a non-null handle, even when setup failed before a
        // request was made.
        if (result == null) {
            result = new AsyncHttpClientTaskHandle(null);
        }
        return result;
    }

    @Override
    public boolean hasResponse() {
        return true;
    }

}
