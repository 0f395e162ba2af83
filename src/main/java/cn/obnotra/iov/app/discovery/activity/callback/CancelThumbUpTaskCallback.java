/*
 * Handles the response to cancelling a thumbs-up and updates the count on screen. The layout is
 * enabled again on success, failure and error. Only a successful result sets the icon's tag to 0,
 * lowers the number in the count view by one and plays the cancel animation.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelZanActivityTask;

public class CancelThumbUpTaskCallback extends MyAppServerTaskCallback
        <CancelZanActivityTask.QueryParams, CancelZanActivityTask.BodyJO, AppServerResJO> {
    private Context mContext;
    private ImageView mThumbUpIv;
    private TextView mThumbUpNumTv;
    private LinearLayout mThumbUpLayout;

    public CancelThumbUpTaskCallback(Context context, ImageView thumbUpIv, TextView thumbUpNumTv, LinearLayout thumbUpLayout) {
        this.mContext = context;
        this.mThumbUpIv = thumbUpIv;
        this.mThumbUpNumTv = thumbUpNumTv;
        this.mThumbUpLayout = thumbUpLayout;
    }

    @Override
    public void onSuccess(CancelZanActivityTask.QueryParams queryParams, CancelZanActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        mThumbUpLayout.setEnabled(true);
        // An unsuccessful result leaves the count unchanged and shows no toast.
        if(appServerResJO.isSuccess()) {
            mThumbUpIv.setTag(0);
            // The count is read back from the TextView, so its text must be a plain integer or
            // Integer.valueOf throws NumberFormatException; e.g. "12" becomes "11".
            int thumbUpNum = Integer.valueOf(mThumbUpNumTv.getText().toString()) - 1;
            mThumbUpNumTv.setText(String.valueOf(thumbUpNum));
            AnimationUtils.cancelThumbUpAnim(mThumbUpIv);
        }
    }

    @Override
    public void onFailure(CancelZanActivityTask.QueryParams queryParams, CancelZanActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showFailure(mContext, appServerResJO);
    }

    @Override
    public void onError(Throwable throwable) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showError(mContext);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity context is destroyed; any other context always returns
        // true.
        return (mContext instanceof BaseActivity) ? !((BaseActivity) mContext).isDestroyedCompat() : true;
    }
}
