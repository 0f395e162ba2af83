/*
 * Receives the friends-list query outcome. All three hooks are empty, so the list is not kept here
 * and only the inherited timestamp, checksum and cancel handling runs.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

public class GetFriendsListTaskCallback
        extends MyAppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO> {

    public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void bodyParams, GetFriendsListTask.ResJO resJson) {

    }

    public void onFailure(GetFriendsListTask.QueryParams queryParams, Void bodyParams, GetFriendsListTask.ResJO resJson) {

    }

    public void onError(Throwable error) {

    }
}
