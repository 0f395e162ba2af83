/*
 * Receives the followed public-account list query outcome. All three hooks are empty, so the list
 * is not kept here and only the inherited handling runs.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;

public class GetPublicListFollowedTaskCallback
        extends MyAppServerGetTaskCallback<GetPublicListFollowedTask.QueryParams, GetPublicListFollowedTask.ResJO> {

    public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams, GetPublicListFollowedTask.ResJO result) {
    }

    public void onFailure(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams, GetPublicListFollowedTask.ResJO result) {

    }

    public void onError(Throwable error) {

    }
}
