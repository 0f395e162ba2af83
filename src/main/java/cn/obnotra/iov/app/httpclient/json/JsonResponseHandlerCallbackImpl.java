/*
 * Adapts JsonResponseHandlerCallback to a task-level JsonTaskCallback by keeping the request's
 * query params and body object and passing them back along with each outcome. The handle methods
 * are final: each logs its outcome, skips work when there is no task callback, and calls a
 * protected hook that subclasses may override to change delivery. With no task callback,
 * acceptResp is false, so the handler delivers nothing at all.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.task.HttpTaskCallback;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import org.apache.http.Header;

public class JsonResponseHandlerCallbackImpl<QueryParams, BodyJO, ResponseJO> implements JsonResponseHandlerCallback<ResponseJO> {

    private final QueryParams mQueryParams;
    private final BodyJO mBodyJO;
    protected final JsonTaskCallback<QueryParams, BodyJO, ResponseJO> mTaskCallback;
    private final String mTag;

    public JsonResponseHandlerCallbackImpl(final QueryParams queryParams, final BodyJO bodyJO, final JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback,
            final String tag) {
        mQueryParams = queryParams;
        mBodyJO = bodyJO;
        mTaskCallback = taskCallback;
        mTag = tag;
    }

    @Override
    public boolean checkResponseSuccessful(final ResponseJO jo) throws Throwable {
        return true;
    }

    @Override
    public boolean acceptResp() {
        // A missing task callback counts as not accepting, which stops the handler before any
        // handle method runs.
        final boolean acceptResp = mTaskCallback != null && mTaskCallback.acceptResp();
        if (!acceptResp) {
            Log.d("acceptResp", "response has ingnored: callback=" + mTaskCallback);
        }
        return acceptResp;
    }

    @Override
    public final void handleSuccess(final int statusCode, final Header[] headers, final boolean hasResponse, final String rawJsonResponse, final ResponseJO response) throws Throwable {
        // Logs the raw JSON formatted for reading before the hook runs.
        Log.d(mTag, "task success:\n" + MyJsonUtils.formatJsonString(rawJsonResponse));
        if (mTaskCallback != null) {
            // The stored query params and body are passed back so the task callback can tell which
            // request the response belongs to.
            onSuccess(mTaskCallback, mQueryParams, mBodyJO, response);
        }
    }

    protected void onSuccess(final JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback, final QueryParams queryParams, BodyJO bodyJO, final ResponseJO response)
            throws Throwable {
        taskCallback.onSuccess(queryParams, bodyJO, response);
    }

    @Override
    public final void handleFailure(final int statusCode, final Header[] headers, final boolean hasResponse, final String rawJsonResponse, final ResponseJO response) throws Throwable {
        Log.d(mTag, "task failure:\n" + MyJsonUtils.formatJsonString(rawJsonResponse));
        if (mTaskCallback != null) {
            // Failure hands over the parsed object too, so the callback can read error details
            // from it.
            onFailure(mTaskCallback, mQueryParams, mBodyJO, response);
        }
    }

    protected void onFailure(final JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback, final QueryParams queryParams, BodyJO bodyJO, final ResponseJO response)
            throws Throwable {
        taskCallback.onFailure(queryParams, bodyJO, response);
    }

    @Override
    public final void handleCancel() throws Throwable {
        Log.d(mTag, "task cancel");
        if (mTaskCallback != null) {
            onCancel(mTaskCallback);
        }
    }

    /**
     * JsonTaskCallback is accepted here as an HttpTaskCallback, so only its general cancel and
     * error methods are reachable.
     */
    protected void onCancel(final HttpTaskCallback callback) {
        callback.onCancelled();
    }

    @Override
    public final void handleError(final int statusCode, final String responseString, final Throwable error) {
        Log.e(mTag, "task error:\n" + statusCode + ", " + responseString, error);
        if (mTaskCallback != null) {
            // Exceptions from the task callback are logged and swallowed, because handleError is
            // the last step and has no further error path.
            try {
                onError(mTaskCallback, error);
            } catch (final Throwable e) {
                Log.e(mTag, "task error:", e);
            }
        }
    }

    protected void onError(final HttpTaskCallback callback, final Throwable error) {
        callback.onError(error);
    }
}
