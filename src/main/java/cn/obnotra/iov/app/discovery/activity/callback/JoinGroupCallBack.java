/*
 * Handles the response to a join-group request and decides which screen to open next. On success
 * it first shows the server's tip if one is present, then acts on result.flag. A flag of 1 opens
 * the group chat and posts RefreshDataEvent(true), 2 opens the group detail screen, and any other
 * value only shows the tip. A failure or an error shows a toast and still opens the group detail
 * screen.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;

public class JoinGroupCallBack extends MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> {

    private Activity mActivity;
    private String mGroupId;
    private PageInfo mPageInfo;

    public JoinGroupCallBack(Activity activity, String groupId) {
        this.mActivity = activity;
        this.mGroupId = groupId;
        // The cast runs at construction, so the activity must be a BaseActivity; the page info is
        // read once and reused for every navigation.
        mPageInfo = ((BaseActivity)activity).getPageInfo();
    }

    @Override
    public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        // resJO.result is read without a null check, so a success response must carry a result.
        if (MyTextUtils.isNotBlank(resJO.result.tip)) {
            ToastUtils.showSuccess(mActivity, resJO.result.tip);
        }
        if (resJO.result.flag == 1) {
            // With flag 1 but an empty group id, nothing opens and no refresh event is posted.
            if (MyTextUtils.isNotEmpty(mGroupId)) {
                ActivityNav.chat().startCircleChatToMap(mActivity, mGroupId, "6", false, null);
                EventBusManager.global().post(new RefreshDataEvent(true));
            }
        } else {
            if (resJO.result.flag == 2) {
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mGroupId, mPageInfo);
            }
        }
    }

    @Override
    public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mGroupId, mPageInfo);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showError(mActivity);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mGroupId, mPageInfo);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity host is destroyed; other hosts always return true.
        return (mActivity instanceof BaseActivity) ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
    }
}
