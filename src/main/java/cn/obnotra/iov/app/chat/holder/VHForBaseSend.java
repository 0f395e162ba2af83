/*
 * Binds the sender-side parts of a chat row: an optional timestamp, an indicator chosen by
 * msgSendStatus, and the logged-in user's avatar. Subclasses call bindData first and then add
 * their own content, reusing the context and views this constructor looks up. Tapping the failure
 * icon opens a confirm dialog, and its positive button asks the message controller to resend using
 * the current user id and the message id.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForBaseSend extends VHForBase {

    /**
     * Used to build dialogs, read strings and start activities; the avatar click casts it to
     * BaseActivity, so that click needs a BaseActivity context.
     */
    protected final Context mContext;
    protected TextView mSendTime;

    protected LoadingView mLoadingView;

    protected ImageView mStateSendFail;

    protected CircularImage mheadIcon;

    /**
     * Every id looked up here must exist in each layout this holder inflates, because bindData
     * calls methods on these views without null checks.
     */
    public VHForBaseSend(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);
        mStateSendFail = (ImageView) itemView.findViewById(R.id.msg_send_status_fail);
        mLoadingView = (LoadingView) itemView.findViewById(R.id.loading_v);
        mheadIcon = (CircularImage) itemView.findViewById(R.id.right_user_image);

    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        // When needShowTime is false the time view is set to gone rather than invisible, so the
        // row takes no space for it.
        if (needShowTime) {
            ViewUtils.visible(mSendTime);
            mSendTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mSendTime);
        }
        // Comparing with the literal on the left means a null status falls to the last branch,
        // which hides both the spinner and the failure icon.
        String msgStatus = message.msgSendStatus;
        if ("3".equals(msgStatus)) {
            ViewUtils.visible(mLoadingView);
            ViewUtils.gone(mStateSendFail);
        } else if ("-1".equals(msgStatus)) {
            ViewUtils.visible(mStateSendFail);
            // The listener is replaced on every bind and captures this message, so a reused row
            // always resends the message it currently shows.
            mStateSendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(
                            R.string.tip),
                            mContext.getString(R.string.resend_msg),
                            mContext.getString(R.string.confirm),
                            mContext.getString(R.string.cancle),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Only the positive button resends; any other button just
                                    // closes the dialog.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        AppHelper.getInstance().getMessageController()
                                                .resendMessage(AppHelper
                                                        .getInstance().getUserId(),
                                                        message.msgId);
                                    }
                                    dialog.dismiss();
                                }
                            }
                    );
                }
            });
            ViewUtils.gone(mLoadingView);
        } else {
            ViewUtils.gone(mStateSendFail);
            ViewUtils.gone(mLoadingView);
        }

        // The avatar always comes from the current user's own info, looked up by the AppHelper
        // user id, not from any field of the message.
        final UserInfo userInfo = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper
                .getInstance().getUserId());
        // Cancelling first and showing the default avatar means a load started by an earlier bind
        // on this view cannot land later, and no old picture shows while the new one loads.
        ImageLoaderHelper.cancelDisplayTask(mheadIcon);
        mheadIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), mheadIcon);
        mheadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.user()
                        .startMyInfo(mContext, ((BaseActivity) mContext).getPageInfo(), userInfo
                                .getUserId());
            }
        });

    }
}
