/*
 * After a device bind request succeeds, stores the returned car record for the current user in the
 * local car store; failure and error hooks do nothing.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;

/**
 * 绑定车机成功后，更新车信息
 */
public class DeviceBindTaskCallback
        extends MyAppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {

    public void onSuccess(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyData, DeviceBindTask.ResJO resMessage) {
        AppHelper appHelper = AppHelper.getInstance();
        // The car id comes from the request body rather than the response, and the response result
        // is turned into content values before saving.
        boolean isModifySuccess = appHelper.getCarData().saveCarInfo(appHelper.getUserId(), bodyData.cid, resMessage.result.toContentValues());
        if (!isModifySuccess) {
            Log.e("DeviceBindTaskCallback", "更新车信息失败");
        }
    }

    public void onFailure(DeviceBindTask.QueryParams queryParams, DeviceBindTask.BodyJO bodyData, DeviceBindTask.ResJO resMessage) {

    }

    public void onError(Throwable throwable) {

    }

    /**
     * Returns true, the same answer the base class already gives.
     */
    @Override
    public boolean acceptResp() {
        return true;
    }
}
