/*
 * Stores a fetched friend's profile in the local user-info store, keyed by the requesting user id
 * and friend id taken from the query parameters.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.mitenix.peldeno3.R;

/**
 * 获取朋友信息
 *
 */
public class GetFriendInfoTaskCallback
        extends MyAppServerGetTaskCallback<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> {
    @Override
    public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO resJson) {
        AppHelper appHelper = AppHelper.getInstance();
        boolean isSuccess = appHelper.getUserInfoData().saveUserInfo(queryParams.userId, queryParams.friendId,
                resJson.result.toContentValues());
        // A failed save is raised as a RuntimeException carrying a localized message instead of
        // being logged, so it propagates to whatever invoked onSuccess.
        if (!isSuccess) {
            throw new RuntimeException(appHelper.getContext().getString(R.string.callback_RuntimeException_03));
        }
    }

    @Override
    public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO resJson) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
