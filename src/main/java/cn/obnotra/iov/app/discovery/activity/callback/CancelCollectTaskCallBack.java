/*
 * Handles the response to cancelling the collection of an activity and updates the collection
 * button to match. The button is enabled again in onSuccess, onFailure and onError alike. Only a
 * successful result changes its state: tag 0 and the plain collection drawable, which is the
 * inverse of the tag 1 that CollectTaskCallBack sets. It then posts a CollectActivityEvent with
 * false and the activity id. The two heart views are stored but not used in the code shown.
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
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.mitenix.peldeno3.R;

public class CancelCollectTaskCallBack extends MyAppServerTaskCallback
        <CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> {

    private Context mContext;
    private long mActivityId;
    private ImageButton mCollectionIb;
    private ImageView mLeftHeartIv;
    private ImageView mRightHeartIv;

    public CancelCollectTaskCallBack(Context mContext, long mActivityId, ImageButton collectionIb,
                                     ImageView leftHeartIv, ImageView rightHeartIv) {
        this.mContext = mContext;
        this.mActivityId = mActivityId;
        mCollectionIb = collectionIb;
        mLeftHeartIv = leftHeartIv;
        mRightHeartIv = rightHeartIv;
    }

    @Override
    public void onSuccess(CancelCollectActivityTask.QueryParams queryParams, CancelCollectActivityTask.BodyJO request, AppServerResJO resJo) {
        mCollectionIb.setEnabled(true);
        // A result that is not a success only re-enables the button and shows no toast.
        if (resJo.isSuccess()) {
            // Tag 0 marks the not-collected state, and CollectTaskCallBack sets 1 for collected.
            mCollectionIb.setTag(0);
            mCollectionIb.setImageResource(R.drawable.collection_btn_selector);
            EventBusManager.global().post(new CollectActivityEvent(false, mActivityId));
        }
    }

    @Override
    public void onFailure(CancelCollectActivityTask.QueryParams queryParams, CancelCollectActivityTask.BodyJO request, AppServerResJO resJo) {
        mCollectionIb.setEnabled(true);
        ToastUtils.showFailure(mContext, resJo);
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
