/*
 * After the server accepts a friend remark change, writes the request body's values into the local
 * user info for that friend, under the requesting user's id. A false result from the local save is
 * only logged with an attached RuntimeException and is not thrown. The failure and error hooks do
 * nothing, so local data changes only on success.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;

public class UpdateFriendRemarkTaskCallback extends MyAppServerTaskCallback<
        UpdateFriendRemarkTask.QueryParams,
        UpdateFriendRemarkTask.BodyJO,
        AppServerResJO> {

    @Override
    public void onSuccess(UpdateFriendRemarkTask.QueryParams reqQueryParams,
                          UpdateFriendRemarkTask.BodyJO reqBody,
                          AppServerResJO resBody) {
        AppHelper appHelper = AppHelper.getInstance();
        // Reads both reqQueryParams.userId and reqBody.friendid, so both request objects must be
        // non-null when this hook runs.
        if (!appHelper.getUserInfoData()
                .saveUserInfo(reqQueryParams.userId, reqBody.friendid, reqBody.toContentValues())) {
            Log.e("UpdateFriendRemarkTaskCallback", "", new RuntimeException("修改备注失败"));
        }
    }

    @Override
    public void onFailure(UpdateFriendRemarkTask.QueryParams reqQueryParams,
                          UpdateFriendRemarkTask.BodyJO reqBody,
                          AppServerResJO resBody) {

    }

    @Override
    public void onError(Throwable e) {

    }

}
