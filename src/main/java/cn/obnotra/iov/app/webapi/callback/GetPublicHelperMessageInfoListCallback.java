/*
 * Receives the public helper message list query outcome. All hooks are empty, so nothing is stored
 * here and only the inherited timestamp, checksum and cancel handling runs; the class also keeps
 * its simple name as a log tag.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;

public class GetPublicHelperMessageInfoListCallback
        extends MyAppServerGetTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams, GetPublicHelperMessageInfoListTask.ResJO> {

    private static final String TAG = GetPublicHelperMessageInfoListCallback.class.getSimpleName();

    @Override
    public void onSuccess(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void bodyParams, GetPublicHelperMessageInfoListTask.ResJO result) {

    }

    @Override
    public void onFailure(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void bodyParams, GetPublicHelperMessageInfoListTask.ResJO result) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
