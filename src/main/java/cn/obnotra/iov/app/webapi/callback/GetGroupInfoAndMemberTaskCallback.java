/*
 * Receives the outcome of the group info and member query. All three hooks are empty, so the
 * result is not kept here and only the inherited timestamp, checksum and cancel handling runs.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

public class GetGroupInfoAndMemberTaskCallback
        extends MyAppServerGetTaskCallback<GetGroupInfoAndMemberTask.QueryParams, GetGroupInfoAndMemberTask.ResJO> {

    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO resJson) {

    }

    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO resJson) {

    }

    public void onError(Throwable error) {

    }
}
