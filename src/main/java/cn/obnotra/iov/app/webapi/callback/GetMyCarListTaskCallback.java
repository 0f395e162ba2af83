/*
 * Receives the car-list query outcome. All three hooks are empty, so the list is not kept here and
 * only the inherited timestamp, checksum and cancel handling runs.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;

public class GetMyCarListTaskCallback
        extends MyAppServerGetTaskCallback<GetMyCarListTask.QueryParams, GetMyCarListTask.ResJO> {

    public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams, GetMyCarListTask.ResJO result) {

    }

    public void onFailure(GetMyCarListTask.QueryParams queryParams, Void bodyParams, GetMyCarListTask.ResJO result) {

    }

    public void onError(Throwable error) {

    }
}
