/*
 * Handles the response to cancelling an application for an activity. A successful result posts an
 * ApplyActivityEvent with the activity id and 1 on the global event bus for any subscribers, then
 * records a statistics event. Every other outcome shows a toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelApplyActivityTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;

public class CancelApplyCallBack extends MyAppServerTaskCallback
        <CancelApplyActivityTask.QueryParams, CancelApplyActivityTask.BodyJO, AppServerResJO> {

    private Activity mActivity;
    private long mActivityId;

    public CancelApplyCallBack(Activity mActivity, long mActivityId) {
        this.mActivity = mActivity;
        this.mActivityId = mActivityId;
    }

    @Override
    public void onSuccess(CancelApplyActivityTask.QueryParams queryParams, CancelApplyActivityTask.BodyJO request, AppServerResJO resJo) {
        if (resJo.isSuccess()) {
            EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 1));
            PeldenoStatsCommonAgent.onEvent(mActivity, "051711");
        }else {
            // This passes only the message text, while onFailure passes the whole response object.
            ToastUtils.showFailure(mActivity, resJo.getMsg());
        }
    }

    @Override
    public void onFailure(CancelApplyActivityTask.QueryParams queryParams, CancelApplyActivityTask.BodyJO request, AppServerResJO resJo) {
        ToastUtils.showFailure(mActivity, resJo);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity host is destroyed; other hosts always return true.
        return (mActivity instanceof BaseActivity) ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
    }
}
