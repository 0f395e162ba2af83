/*
 * Receives the result of a version-update query. Every outcome hook is empty, so success, failure
 * and errors are dropped, and only the timestamp, checksum and cancel handling inherited from the
 * shared GET base class has any effect.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

/**
 * 检测版本升级，依据后台要求及android用户手机信息，由服务器端返回查询到的 最新软件包apk信息
 */
public class CheckVersionUpdateTaskCallback extends
        MyAppServerGetTaskCallback<CheckVersionUpdateTask.QueryParams, CheckVersionUpdateTask.ResJO> {

    public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams, Void bodyParams, CheckVersionUpdateTask.ResJO resMessage) {

    }

    public void onFailure(CheckVersionUpdateTask.QueryParams queryParams, Void bodyParams, CheckVersionUpdateTask.ResJO resMessage) {

    }

    public void onError(Throwable error) {}

}
