/*
 * Reduces the upload task's JSON callback outcomes to two abstract hooks: onSuccess with the
 * returned url, or a parameterless onFailure. The transport hooks are final, so subclasses cannot
 * bypass this mapping.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

public abstract class UploadFileTaskCallback implements JsonTaskCallback<Void, Void, UploadFileTask.ResJO> {
    @Override
    public final void onSuccess(Void reqQueryParams, Void reqBody, UploadFileTask.ResJO resBody) {
        // Success needs both the success flag and a non-blank url. For example, a successful
        // response with an empty url goes to onFailure().
        if (resBody.isSuccess() && MyTextUtils.isNotBlank(resBody.url)) {
            onSuccess(resBody.url);
        } else {
            onFailure();
        }
    }

    @Override
    public final void onFailure(Void reqQueryParams, Void reqBody, UploadFileTask.ResJO resBody) {
        Log.d("", "onFailure");
        onFailure();
    }

    @Override
    public final void onError(Throwable e) {
        Log.d("", "onError", e);
        onFailure();
    }

    /**
     * Accepts every response.
     */
    @Override
    public boolean acceptResp() {
        return true;
    }

    public abstract void onSuccess(String imageUrl);

    public abstract void onFailure();
}
