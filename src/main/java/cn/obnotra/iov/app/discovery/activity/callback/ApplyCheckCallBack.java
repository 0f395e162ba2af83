/*
 * Handles the response of ActivityApplicableTask. A successful result opens the apply screen
 * through ActivityNav with the activity id, type, request code and page info. The car ids the
 * server returned are passed only for type 2, and an empty list is passed in every other case. An
 * unsuccessful result shows a failure toast, a failed request shows a dialog with the server
 * message, and an error shows an error toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityApplicableTask;

import java.util.ArrayList;

public class ApplyCheckCallBack extends MyAppServerGetTaskCallback<ActivityApplicableTask.QueryParams, ActivityApplicableTask.ResJO> {

    private Activity mActivity;
    private long mActivityId;
    private int mActivityType;
    private int mRequestCode;

    public ApplyCheckCallBack(Activity activity, long activityId, int activityType, int requestCode) {
        this.mActivity = activity;
        this.mActivityId = activityId;
        this.mActivityType = activityType;
        this.mRequestCode = requestCode;
    }

    @Override
    public void onSuccess(ActivityApplicableTask.QueryParams queryParams, Void request, ActivityApplicableTask.ResJO resJo) {
        if (resJo.isSuccess()) {
            ArrayList<String> carsId = new ArrayList<>();
            // Example: type 2 with carids [a, b] passes both ids on, while type 1, or type 2 with
            // an empty or missing list, passes an empty list.
            if (this.mActivityType == 2 && resJo.result != null
                && resJo.result.carids != null && !resJo.result.carids.isEmpty()) {
                carsId.addAll(resJo.result.carids);
            }
            // The cast requires the host to be a BaseActivity, and any other Activity type throws
            // ClassCastException here.
            ActivityNav.discovery().startApplyActivity(mActivity, mActivityId, mActivityType, carsId, ((BaseActivity)mActivity).getPageInfo(), mRequestCode);
        }else {
            ToastUtils.showFailure(mActivity, resJo);
        }
    }

    @Override
    public void onFailure(ActivityApplicableTask.QueryParams queryParams, Void request, ActivityApplicableTask.ResJO resJo) {
        // The dialog's button only dismisses it and does nothing further.
        ActivityDialogUtils.showApplyFailedDialog(mActivity, resJo.getMsg(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity host is destroyed; hosts of any other type always
        // return true.
        return (mActivity instanceof BaseActivity) ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
    }
}
