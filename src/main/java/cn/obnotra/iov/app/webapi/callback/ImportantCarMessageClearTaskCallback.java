/*
 * Receives the outcome of an important car message request built on the same query, body and
 * response types as the message task. All hooks are empty, so only inherited timestamp, checksum
 * and cancel handling applies.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;

public class ImportantCarMessageClearTaskCallback
        extends MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> {
    @Override
    public void onSuccess(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyData, ImportantCarMessageTask.ResJO resMessage) {

    }

    @Override
    public void onFailure(ImportantCarMessageTask.QueryParams queryParams, ImportantCarMessageTask.BodyJO bodyData, ImportantCarMessageTask.ResJO resMessage) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
