/*
 * Receives the outcome of an important car message request. Success only writes a verbose log
 * entry, while failure and error do nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;

public class ImportantCarMessageTaskCallback
        extends MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> {
    @Override
    public void onSuccess(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyData, ImportantCarMessageTask.ResJO resMessage) {
        // The response and the request data are not read; this log line is the only sign of
        // success.
        Log.v("ImportantCarMessageTaskCallback", "ImportantCarMessageTaskCallback::onSuccess");
    }

    @Override
    public void onFailure(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyData, ImportantCarMessageTask.ResJO resMessage) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
