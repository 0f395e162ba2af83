/*
 * On a successful mobile number update, copies the request body's content values into the user's
 * own locally stored info, keyed by the query's user id. The server failure and error hooks are
 * empty, so local data changes only after success.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;

public class UpdateMobileNumTaskCallback extends MyAppServerTaskCallback<
        UpdateMobileNumTask.QueryParams,
        UpdateMobileNumTask.BodyJO,
        AppServerResJO> {

    @Override
    public void onSuccess(UpdateMobileNumTask.QueryParams reqQueryParams,
                          UpdateMobileNumTask.BodyJO reqBody,
                          AppServerResJO resBody) {
        AppHelper appHelper = AppHelper.getInstance();
        // A false result from saveMyInfo is logged with an attached RuntimeException rather than
        // thrown, so the caller sees no error.
        if (!appHelper.getUserInfoData().saveMyInfo(reqQueryParams.userId, reqBody.toContentValues())) {
            Log.e("UpdateMobileNumTaskCallback", "", new RuntimeException("绑定手机号失败"));
        }
    }

    @Override
    public void onFailure(UpdateMobileNumTask.QueryParams reqQueryParams,
                          UpdateMobileNumTask.BodyJO reqBody,
                          AppServerResJO resBody) {

    }

    @Override
    public void onError(Throwable e) {
    }

}
