/*
 * Applies a successful dynamic-field profile update locally, then asks the app to refresh. Unlike
 * the body-based update callbacks, it saves the values carried in reqQueryParams.contentValues and
 * never reads the Map request body. After the save, it posts a RefreshDataEvent on the global
 * event bus.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

import java.util.Map;

public class UpdateMyInfoDynamicFieldTaskCallback extends MyAppServerTaskCallback<
        UpdateMyInfoDynamicFieldTask.QueryParams,
        Map<String, Object>,
        AppServerResJO> {

    @Override
    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams reqQueryParams,
                          Map<String, Object> reqBody,
                          AppServerResJO resBody) {
        AppHelper appHelper = AppHelper.getInstance();
        // A failed save is logged under the tag UpdateMyInfoCallback, not this class's name.
        if (!appHelper.getUserInfoData().saveMyInfo(reqQueryParams.userId, reqQueryParams.contentValues)) {
            Log.e("UpdateMyInfoCallback", "", new RuntimeException("更新我的信息失败"));
        }
        // This is posted whether or not the save returned true, so listeners refresh regardless of
        // the local write result.
        EventBusManager.global().post(new RefreshDataEvent(true));
    }

    @Override
    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams reqQueryParams,
                          Map<String, Object> reqBody,
                          AppServerResJO resBody) {
    }

    @Override
    public void onError(Throwable e) {
    }

}
