/*
 * Adapts the stats-file upload task's JSON callback to two abstract hooks, onSuccess() and
 * onFailure(). The final overrides route each response path to exactly one of them.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UploadPeldenoStatsFileTask;

public abstract class UploadPeldenoStatsFileCallback implements
        JsonTaskCallback<Void, Void, UploadPeldenoStatsFileTask.ResJO> {
    @Override
    public final void onSuccess(Void reqQueryParams, Void reqBody, UploadPeldenoStatsFileTask.ResJO resBody) {
        // No url is checked here; the response's success flag alone decides.
        if (resBody.isSuccess()) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    @Override
    public final void onFailure(Void reqQueryParams, Void reqBody, UploadPeldenoStatsFileTask.ResJO resBody) {
        Log.d("", "onFailure");
        onFailure();
    }

    /**
     * Errors are logged at debug level with the throwable and then handled as a plain failure.
     */
    @Override
    public final void onError(Throwable e) {
        Log.d("", "onError", e);
        onFailure();
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
