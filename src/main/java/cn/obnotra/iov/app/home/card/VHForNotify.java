/*
 * Binds one notify summary card to a home list row and opens that notify type's list on tap. The
 * card's type string drives both the title and icon in bindData and the target in openNotify.
 * These are two parallel if chains that must be changed together. The tap reads the type from the
 * card stored by the last bindData.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

/**
 * Row for one notify type (service, event, dynamic, group, score, new friend): icon, title, last
 * summary, time and unread count. A tap opens the list of that type.
 */
public class VHForNotify extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    private final ImageView mAvatar;
    private final TextView mName;
    private final TextView mTime;
    private final TextView mContent;
    private final TextView mUnread;
    private NotifyCard mCard;

    public VHForNotify(View itemView, BaseActivity activity) {
        super(itemView);
        mActivity = activity;
        mAvatar = (ImageView) itemView.findViewById(R.id.home_list_item_pic_v);
        mName = (TextView) itemView.findViewById(R.id.home_list_item_name_tv);
        mTime = (TextView) itemView.findViewById(R.id.home_list_item_time_tv);
        mContent = (TextView) itemView.findViewById(R.id.home_list_item_content_tv);
        mUnread = (TextView) itemView.findViewById(R.id.home_list_item_pic_count_v);
        // Notify rows have no mute setting, so the muted mark of the shared row layout is hidden
        // once for good.
        ViewUtils.gone(itemView.findViewById(R.id.home_list_item_remind_off_v));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bindData finds no card and is ignored.
                if (mCard != null) {
                    openNotify(mCard.getType());
                }
            }
        });
    }

    public void bindData(NotifyCard card) {
        mCard = card;
        // The card refreshes itself before its type, time and summary are read.
        card.update();
        String type = card.getType();
        if (NotifySummary.TYPE_SERVICE_NOTIFY.equals(type)) {
            setTitle(R.string.navi_home_notify_service, R.drawable.navi_home_notify_service);
        } else if (NotifySummary.TYPE_EVENT_NOTIFY.equals(type)) {
            setTitle(R.string.navi_home_notify_event, R.drawable.navi_home_notify_event);
        } else if (NotifySummary.TYPE_DYNAMIC_NOTIFY.equals(type)) {
            setTitle(R.string.navi_home_notify_dynamic, R.drawable.navi_home_notify_dynamic);
        } else if (NotifySummary.TYPE_GROUP_NOTIFY.equals(type)) {
            setTitle(R.string.navi_home_notify_group, R.drawable.navi_home_notify_group);
        } else if (NotifySummary.TYPE_SCORE_NOTIFY.equals(type)) {
            setTitle(R.string.navi_home_notify_score, R.drawable.navi_home_notify_score);
        } else {
            // Any type not matched above, including the new friend type and unknown ones, gets the
            // new friend title and icon.
            setTitle(R.string.navi_home_notify_new_friend, R.drawable.navi_home_notify_new_friend);
        }
        mTime.setText(card.getTimeString());
        mContent.setText(card.getSummary());
        NotifySummary notify = card.getNotify();
        // Only remindUnreadCount is shown here. A missing summary counts as zero and hides the
        // badge, while 120 unread shows "99+".
        int unread = notify == null ? 0 : notify.remindUnreadCount;
        if (unread > 0) {
            mUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            ViewUtils.visible(mUnread);
        } else {
            ViewUtils.gone(mUnread);
        }
    }

    /**
     * Sets the row's title text and icon together so each type's pair stays matched.
     */
    private void setTitle(int nameRes, int iconRes) {
        mName.setText(nameRes);
        mAvatar.setImageResource(iconRes);
    }

    /**
     * Each type has its own list screen: group notifies go to the group message list and new
     * friend ones to friend requests.
     */
    private void openNotify(String type) {
        if (NotifySummary.TYPE_SERVICE_NOTIFY.equals(type)) {
            ActivityNav.chat().startServiceNotify(mActivity, mActivity.getPageInfo());
        } else if (NotifySummary.TYPE_EVENT_NOTIFY.equals(type)) {
            ActivityNav.chat().startEventNotify(mActivity, mActivity.getPageInfo());
        } else if (NotifySummary.TYPE_DYNAMIC_NOTIFY.equals(type)) {
            ActivityNav.chat().startDynamicNotify(mActivity, mActivity.getPageInfo());
        } else if (NotifySummary.TYPE_GROUP_NOTIFY.equals(type)) {
            ActivityNav.chat().startGroupMsgList(mActivity, mActivity.getPageInfo());
        } else if (NotifySummary.TYPE_SCORE_NOTIFY.equals(type)) {
            ActivityNav.chat().startScoreNotify(mActivity, mActivity.getPageInfo());
        } else if (NotifySummary.TYPE_NEWFRIEND_NOTIFY.equals(type)) {
            // Unlike bindData, which shows unknown types as new friend, this chain opens nothing
            // for a type it does not name.
            ActivityNav.user().startFriendRequest(mActivity, mActivity.getPageInfo());
        }
    }
}
