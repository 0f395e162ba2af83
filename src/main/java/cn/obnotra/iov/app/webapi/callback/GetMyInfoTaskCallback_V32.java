/*
 * Receives the personal-info query outcome. All three hooks are empty, so nothing is stored here
 * and only the inherited timestamp, checksum and cancel handling runs.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;

public class GetMyInfoTaskCallback_V32
        extends MyAppServerGetTaskCallback<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> {

    public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {

    }

    public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams, GetMyInfoTask_V32.ResJO result) {

    }

    public void onError(Throwable error) {

    }
}
