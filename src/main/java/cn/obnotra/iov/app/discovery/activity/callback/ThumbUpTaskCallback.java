/*
 * Handles the server reply to a like request for an activity, working on the like icon, like-count
 * text and like layout that the caller passes in. Each of the three reply callbacks first
 * re-enables the layout. Only a successful reply also sets the icon tag to 1, adds one to the
 * shown count and plays the like animation. Failure and error only show a toast. acceptResp drops
 * replies once a BaseActivity context reports itself destroyed, and accepts them for any other
 * context.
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
import cn.obnotra.iov.app.webapi.task.ZanActivityTask;

public class ThumbUpTaskCallback
        extends MyAppServerTaskCallback<ZanActivityTask.QueryParams, ZanActivityTask.BodyJO, AppServerResJO> {

    private ImageView mThumbUpIv;
    private TextView mThumbUpNumTv;
    private LinearLayout mThumbUpLayout;
    private Context mContext;

    public ThumbUpTaskCallback(Context context, ImageView thumbUpIv, TextView thumbUpNumTv, LinearLayout thumbUpLayout) {
        mContext = context;
        mThumbUpIv = thumbUpIv;
        mThumbUpNumTv = thumbUpNumTv;
        mThumbUpLayout = thumbUpLayout;
    }

    @Override
    public void onSuccess(ZanActivityTask.QueryParams queryParams, ZanActivityTask.BodyJO bodyJO,
            AppServerResJO appServerResJO) {
        // DetailDataHolder.thumbUp disables this layout before sending the request, so every path
        // must turn it back on or the button stays dead.
        mThumbUpLayout.setEnabled(true);
        if (appServerResJO != null && appServerResJO.isSuccess()) {
            // Tag 1 makes the next tap in DetailDataHolder.thumbUp send a cancel request instead
            // of a like.
            mThumbUpIv.setTag(1);
            // Parses the shown text, so "12" becomes 13; text that is not a plain integer makes
            // Integer.valueOf throw NumberFormatException.
            int thumbUpNum = Integer.valueOf(mThumbUpNumTv.getText().toString());
            thumbUpNum += 1;
            mThumbUpNumTv.setText(String.valueOf(thumbUpNum));
            AnimationUtils.thumbUpAnim(mThumbUpIv);
        }
    }

    @Override
    public void onFailure(ZanActivityTask.QueryParams queryParams, ZanActivityTask.BodyJO bodyJO,
            AppServerResJO appServerResJO) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showFailure(mContext, appServerResJO);
    }

    @Override
    public void onError(Throwable error) {
        mThumbUpLayout.setEnabled(true);
        ToastUtils.showError(mContext);
    }

    @Override
    public boolean acceptResp() {
        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
    }
}
