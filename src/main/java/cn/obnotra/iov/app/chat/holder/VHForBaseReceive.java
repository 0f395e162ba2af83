/*
 * Fills the parts every received chat row shares: a time header shown on demand, the sender's name
 * in circle chats, and the avatar that opens a friend page for person senders. Subclasses call
 * bindData first and then fill their own views. The chat's own sender id and type are kept, so
 * subclasses can compare a message's sender with them through isSameSender.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatAdapterHelper;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Base holder for received rows: an optional time header, the sender's avatar and name. The
 * holder also knows the chat's own sender id and type, so a row can tell whether the "received"
 * message came from the current side.
 */
public class VHForBaseReceive extends VHForBase {

    /**
     * Used for the avatar click, and cast to BaseActivity there, so it must be an activity of that
     * type.
     */
    protected final Context mContext;
    protected final String mSenderId;
    protected final String mSenderType;

    protected TextView mSendTime;
    protected ImageView mHeadIcon;
    protected TextView mNickName;

    public VHForBaseReceive(View itemView, Context context, String senderId, String senderType) {
        super(itemView);
        mContext = context;
        mSenderId = senderId;
        mSenderType = senderType;
        // Any of these views may be missing from a row's layout; bindData checks each one for null
        // before using it.
        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);
        mHeadIcon = (ImageView) itemView.findViewById(R.id.left_user_image);
        mNickName = (TextView) itemView.findViewById(R.id.left_user_name);
    }

    protected boolean isSameSender(String senderId, String senderType) {
        // The comparison is done by ChatAdapterHelper, with this holder's sender as the first
        // pair.
        return ChatAdapterHelper.isSameSender(mSenderId, mSenderType, senderId, senderType);
    }

    /**
     * The name shown is the remark, else the group card, else the nickname, else the name.
     */
    protected String getSenderDisplayName(Message message) {
        if (!TextUtils.isEmpty(message.senderRemark)) {
            return message.senderRemark;
        }
        if (!TextUtils.isEmpty(message.sendergroupcard)) {
            return message.sendergroupcard;
        }
        if (!TextUtils.isEmpty(message.senderNickname)) {
            return message.senderNickname;
        }
        // When all four fields are empty the result is senderName as it stands, which may itself
        // be empty or null.
        return message.senderName;
    }

    @Override
    public void bindData(final Message message, boolean needShowTime) {
        if (mSendTime != null) {
            if (needShowTime) {
                ViewUtils.visible(mSendTime);
                // The time is formatted from msgSendTime by TimeUtils only when the adapter asks
                // for the header.
                mSendTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
            } else {
                ViewUtils.gone(mSendTime);
            }
        }
        // The name is shown only in circle chats ("6"), where several people talk.
        if (mNickName != null) {
            // Any other group type, including null, hides the name, since "6".equals never throws.
            if ("6".equals(message.groupType)) {
                ViewUtils.visible(mNickName);
                mNickName.setText(getSenderDisplayName(message));
            } else {
                ViewUtils.gone(mNickName);
            }
        }
        if (mHeadIcon != null) {
            // The pending load is cancelled and the placeholder set first, so a recycled row does
            // not show the previous sender's avatar meanwhile.
            ImageLoaderHelper.cancelDisplayTask(mHeadIcon);
            mHeadIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
            ImageLoaderHelper.displayAvatar(message.senderAvatarPath, mHeadIcon);
            // Only a person sender opens a friend page; cars and services have none.
            if (GroupMember.MEMBER_TYPE_PERSON.equals(message.senderType)) {
                // The listener captures the message of this bind, so a later bind must replace it,
                // which both branches do.
                mHeadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The -1 is passed on unchanged to the friend page.
                        ActivityNav.user().startFriendHomeNotFromPublic(mContext, message.senderId,
                                getSenderDisplayName(message), ((BaseActivity) mContext).getPageInfo(), -1);
                    }
                });
            } else {
                // Clearing the listener keeps a reused row from opening the previous sender's
                // page.
                mHeadIcon.setOnClickListener(null);
            }
        }
    }
}
