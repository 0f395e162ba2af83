/*
 * Holds the header row of a topic detail list, showing an optional title and the publisher's info
 * through UserInfoLayout. The constructor must inject the views before bindData runs, since
 * bindData writes straight to the injected fields. The operate button on the user info layout
 * opens a menu. For the user's own topic, that menu leads to a confirm dialog and then to
 * deleteTopic. For anyone else's topic, it opens the report screen. deleteTopic keeps a blocking
 * dialog up while the web request runs and, on success, posts a TopicInfoEvent of delete type with
 * the topic id.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.mitenix.peldeno3.R;

public class VHForDetailTop extends RecyclerView.ViewHolder {

    @InjectView(R.id.topic_title_tv)
    TextView mTopicTitleTv;

    @InjectView(R.id.topics_use_info)
    UserInfoLayout mUserInfoLayout;


    /**
     * Used for dialogs, strings and toasts; the report path also casts it to BaseActivity, so a
     * context of any other type would fail there.
     */
    private Context mContext;
    /**
     * Created once per holder and shown only while a delete request is pending; each of onSuccess,
     * onFailure and onError dismisses it.
     */
    private BlockDialog mBlockDialog;


    public VHForDetailTop(Context context,final View itemView) {
        super(itemView);
        // Fills mTopicTitleTv and mUserInfoLayout through the generated injector; bindData would
        // throw on null fields if this were skipped.
        ButterKnife.inject(this, itemView);
        mContext=context;
        mBlockDialog = new BlockDialog(mContext);
    }

    public void bindData(final TopicDetailTop topInfo, String title) {

        // A null topInfo binds nothing and leaves whatever the holder showed before.
        if (topInfo != null) {

            // Hidden first so a recycled holder that showed a title last time does not keep it
            // when this topic gets none.
            ViewUtils.gone(mTopicTitleTv);
            // the title is only shown for topics of promulgator type "8"
            if ("8".equals(topInfo.promulgatorType) && MyTextUtils.isNotEmpty(title)) {
                mTopicTitleTv.setText(title);
                ViewUtils.visible(mTopicTitleTv);
            }

            mUserInfoLayout.setUserData(topInfo,true);
            mUserInfoLayout.setCurrentAct(3);
            // The listener captures this bind's topInfo, so a later bindData call replaces it
            // along with the data.
            mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
                @Override
                public void setOperateBtnClick() {

                    // True only when the publisher type is "1" and the publisher id equals the
                    // logged-in user id; every other type is treated as someone else's topic and
                    // leads to reporting.
                    boolean isMyselfTopic = false;
                    if ("1".equals(topInfo.promulgatorType)) {
                        isMyselfTopic =
                                topInfo.promulgatorId.equals(AppHelper.getInstance().getUserId());
                    }

                    setOperateBtnDialog(isMyselfTopic,topInfo.topicId);
                }
            });
        }
    }


    /**
     * The second argument is fixed to false, and cancelCollect is left empty, so only
     * deleteOrReportOperate has an effect.
     */
    private void setOperateBtnDialog(final boolean isMyselfTopic, final String topicId) {


        TopicDataUtil.showOperateBtnDialog(mContext, false, isMyselfTopic, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void cancelCollect() {

            }

            @Override
            public void deleteOrReportOperate() {

                if (isMyselfTopic) {


                    DialogUtils.showAlertDialogChoose(
                            mContext,
                            mContext.getString(R.string.tip),
                            mContext.getString(R.string.delete_topic_prompt),
                            mContext.getString(R.string.cancle),
                            mContext.getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Deletion runs only for the negative button, and any other
                                    // button just closes the dialog.
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        deleteTopic(topicId);
                                    }
                                }
                            }
                    );


                } else { //举报

                    // Opens the report screen for this topic id with the current page info, which
                    // needs mContext to be a BaseActivity.
                    ActivityNav.discovery().startDiscoveryInformActivity(mContext, "0",
                            topicId, ((BaseActivity)mContext).getPageInfo());
                }
            }
        });
    }

    private void deleteTopic(final String topicId) {

        // Shown before the request so the user cannot act again until a callback dismisses it.
        mBlockDialog.show();

        DiscoveryWebService.getInstance().deleteTopic(true, topicId, new MyAppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO>() {

            @Override
            public void onSuccess(DeleteTopicTask.QueryParams requestParams, Void extra, AppServerResJO resObj) {
                mBlockDialog.dismiss();
                // Other screens learn of the deletion only through this event; this holder does
                // not remove itself from its list.
                EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_DELETE, topicId));
            }

            @Override
            public void onFailure(DeleteTopicTask.QueryParams requestParams, Void extra, AppServerResJO resObj) {
                mBlockDialog.dismiss();
                // For error code 9998 the server response itself is handed to the failure toast;
                // every other error shows the generic delete_fail text.
                if (resObj.getError() == 9998) {
                    ToastUtils.showFailure(mContext, resObj);
                } else {
                    ToastUtils.showFailure(mContext, mContext.getString(R.string.delete_fail));
                }
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Responses are dropped once a BaseActivity host reports it is destroyed, so no
                // dialog or toast touches a dead activity; a context of any other type always
                // accepts.
                if (mContext instanceof BaseActivity) {
                    return !((BaseActivity) mContext).isDestroyedCompat();
                }
                return true;
            }
        });
    }




}
