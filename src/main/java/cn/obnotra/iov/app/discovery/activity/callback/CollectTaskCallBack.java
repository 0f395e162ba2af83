/*
 * Handles the response to collecting an activity, mirroring CancelCollectTaskCallBack. The button
 * is enabled again on every outcome. A successful, non-null result sets its tag to 1, switches to
 * the already-collected drawable and posts a CollectActivityEvent with true and the activity id.
 * Failures and errors show a toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CollectActivityTask;
import cn.mitenix.peldeno3.R;

public class CollectTaskCallBack extends MyAppServerTaskCallback
        <CollectActivityTask.QueryParams, CollectActivityTask.BodyJO, AppServerResJO> {

    private Context mContext;
    private long mActivityId;
    private ImageButton mCollectionIb;
    /**
     * Stored by the constructor but not read by any method shown.
     */
    private ImageView mCollectionIv;


    public CollectTaskCallBack(Context mContext, long mActivityId, ImageButton collectionIb, ImageView collectionIv) {
        this.mContext = mContext;
        this.mActivityId = mActivityId;
        mCollectionIb = collectionIb;
        mCollectionIv = collectionIv;
    }

    @Override
    public void onSuccess(CollectActivityTask.QueryParams queryParams, CollectActivityTask.BodyJO request, AppServerResJO resJO) {
        mCollectionIb.setEnabled(true);
        // A null response is treated like an unsuccessful one here, so only the button is
        // re-enabled.
        if (resJO != null && resJO.isSuccess()) {
            // Tag 1 marks the collected state, and the cancel callback resets it to 0.
            mCollectionIb.setTag(1);
            mCollectionIb.setImageResource(R.drawable.already_collection_btn_selector);
            EventBusManager.global().post(new CollectActivityEvent(true, mActivityId));
        }
    }

    @Override
    public void onFailure(CollectActivityTask.QueryParams queryParams, CollectActivityTask.BodyJO request, AppServerResJO resJO) {
        mCollectionIb.setEnabled(true);
        ToastUtils.showFailure(mContext, resJO);
    }

    @Override
    public void onError(Throwable e) {
        mCollectionIb.setEnabled(true);
        ToastUtils.showError(mContext);
    }

    @Override
    public boolean acceptResp() {
        // Returns false once a BaseActivity context is destroyed; any other context always returns
        // true.
        return (mContext instanceof BaseActivity) ? !((BaseActivity) mContext).isDestroyedCompat() : true;
    }
}
