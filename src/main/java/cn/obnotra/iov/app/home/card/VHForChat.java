/*
 * Binds one chat card to a home list row and turns a tap into the chat screen for that card's
 * kind. bindData stores the card and lets it refresh its own values. It then copies the name,
 * time, content and avatar, plus the unread, team and muted marks, into the row. The click
 * listener reads the same stored card later, so a recycled row always opens the chat it was last
 * bound to.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.CircleChatCard;
import cn.obnotra.iov.app.home.card.data.PersonTo4SChatCard;
import cn.obnotra.iov.app.home.card.data.PersonToPublicChatCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Row for a chat card (circle, person, 4S or public account): avatar, name, time, last message
 * unread count and, for a circle sharing its location, the team mark. A tap opens the matching chat screen.
 */
public class VHForChat extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mTime;
    private final TextView mContent;
    private final TextView mUnread;
    private final ImageView mRemindOff;
    private final View mTeamGif;
    /**
     * The last bound card; null until the first bindData, and a tap before then does nothing.
     */
    private GroupChatCard mCard;

    public VHForChat(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;
        mAvatar = (ImageView) itemView.findViewById(R.id.home_list_item_pic_v);
        mName = (TextView) itemView.findViewById(R.id.home_list_item_name_tv);
        mTime = (TextView) itemView.findViewById(R.id.home_list_item_time_tv);
        mContent = (TextView) itemView.findViewById(R.id.home_list_item_content_tv);
        mUnread = (TextView) itemView.findViewById(R.id.home_list_item_pic_count_v);
        mRemindOff = (ImageView) itemView.findViewById(R.id.home_list_item_remind_off_v);
        mTeamGif = itemView.findViewById(R.id.home_list_item_team_header_gif);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
    }

    public void bindData(GroupChatCard card) {
        mCard = card;
        // The card is refreshed before any getter is read, so the row shows its current values.
        card.update();
        if (card instanceof CircleChatCard) {
            // Circle chats are drawn from the group id, all others from the card's avatar path.
            ImageLoaderHelper.displayCircleAvatar(card.getGroupId(), mAvatar);
        } else {
            ImageLoaderHelper.displayAvatar(card.getAvatarPath(), mAvatar);
        }
        mName.setText(card.getName());
        mTime.setText(card.getTimeString());
        mContent.setText(card.getContent());
        GroupChat groupChat = card.getGroupChat();
        // With reminders on, only remindUnreadCount counts; with them off, totalUnreadCount
        // counts. No group chat means zero, and the badge is hidden.
        int unread = groupChat == null ? 0 : card.isMessageRemindOn() ? groupChat.remindUnreadCount : groupChat.totalUnreadCount;
        if (unread > 0) {
            // Counts above 99 are capped in the text: 150 shows "99+" and 42 shows "42".
            mUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            ViewUtils.visible(mUnread);
        } else {
            ViewUtils.gone(mUnread);
        }
        // 群组正在位置共享时在头像上显示标识
        if (card instanceof CircleChatCard && ((CircleChatCard) card).isGroupInTeam()) {
            ViewUtils.visible(mTeamGif);
        } else {
            ViewUtils.gone(mTeamGif);
        }
        // The muted mark is the inverse of the reminder setting.
        if (card.isMessageRemindOn()) {
            ViewUtils.gone(mRemindOff);
        } else {
            ViewUtils.visible(mRemindOff);
        }
    }

    private void openChat() {
        // Without a bound card or its group chat there is nothing to open, so the tap is dropped.
        GroupChat groupChat = mCard == null ? null : mCard.getGroupChat();
        if (groupChat == null) {
            return;
        }
        // Any card that matches none of the three checks falls through to a person chat via
        // startManChat.
        if (mCard instanceof CircleChatCard) {
            ActivityNav.chat().startCircleChat(mActivity, mCard.getGroupId(), groupChat.groupType, mActivity.getPageInfo());
        } else if (mCard instanceof PersonTo4SChatCard) {
            // 4S and public account chats need the other side's id, pairMemberId, besides the
            // group id.
            ActivityNav.chat().startServiceProviderChat(mActivity, groupChat.pairMemberId, mCard.getGroupId(),
                    groupChat.groupType, mCard.getName(), mActivity.getPageInfo());
        } else if (mCard instanceof PersonToPublicChatCard) {
            ActivityNav.publicAccount().startPublicChatActivity(mActivity, groupChat.pairMemberId, mCard.getGroupId(),
                    mCard.getName(), mActivity.getPageInfo());
        } else {
            ActivityNav.chat().startManChat(mActivity, mCard.getGroupId(), groupChat.groupType, mActivity.getPageInfo());
        }
    }
}
