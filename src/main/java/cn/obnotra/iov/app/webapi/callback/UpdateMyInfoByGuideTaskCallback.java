/*
 * Mirrors a successful guide-driven profile update into local storage. The request body's content
 * values are saved as the user's own info under the query's user id. Nothing happens on server
 * failure or error.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;

public class UpdateMyInfoByGuideTaskCallback extends MyAppServerTaskCallback<
        UpdateMyInfoByGuideTask.QueryParams,
        UpdateMyInfoByGuideTask.BodyJO,
        AppServerResJO> {

    @Override
    public void onSuccess(UpdateMyInfoByGuideTask.QueryParams reqQueryParams,
                          UpdateMyInfoByGuideTask.BodyJO reqBody,
                          AppServerResJO resBody) {
        AppHelper appHelper = AppHelper.getInstance();
        // If the local save returns false, only a log entry with a RuntimeException is written,
        // and execution continues normally.
        if (!appHelper.getUserInfoData().saveMyInfo(reqQueryParams.userId, reqBody.toContentValues())) {
            Log.e("UpdateMyInfoByGuideTaskCallback", "", new RuntimeException("完善我的信息失败"));
        }
    }

    @Override
    public void onFailure(UpdateMyInfoByGuideTask.QueryParams reqQueryParams,
                          UpdateMyInfoByGuideTask.BodyJO reqBody,
                          AppServerResJO resBody) {

    }

    @Override
    public void onError(Throwable e) {
    }

}
