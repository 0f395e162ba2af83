/*
 * Binds the friend chat settings screen. inject looks up each required view by id and stores five
 * of them in the target. It also attaches click listeners that forward to the target's handlers
 * for the remind checkbox, the avatar, clearing the chat record and adding a friend. The checkbox
 * and avatar are both stored and clickable, while the clear and add views are only clickable and
 * are not kept. reset nulls the five stored fields.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.peldeno3.R;

public class FriendChatSettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.FriendChatSettingActivity target, Object source) {
        View view;
        // The checkbox toggles itself before this listener runs, so setRemindBtn sees the new
        // checked state.
        view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBox' and method 'setRemindBtn'");
        target.mCheckBox = (CheckBox) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.setRemindBtn();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.user_head_icon, "field 'mFriendHeadIcon' and method 'setFriendDetailBtn'");
        target.mFriendHeadIcon = (CircularImage) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.setFriendDetailBtn();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.friend_name, "field 'mFriendName'");
        target.mFriendName = (TextView) view;
        view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (ScrollView) view;
        // Views that are bound only for clicks keep no field, so reset has nothing of theirs to
        // clear.
        view = finder.findRequiredView(source, R.id.clear_chat_record_layout, "method 'setClearBtn'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.setClearBtn();
                }
            }
        );
        view = finder.findRequiredView(source, R.id.add_friend, "method 'setAddFriendBtn'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.setAddFriendBtn();
                }
            }
        );
    }

    /**
     * Drops the view references that inject stored; the listeners stay on the views themselves.
     */
    public static void reset(cn.obnotra.iov.app.chat.FriendChatSettingActivity target) {
        target.mCheckBox = null;
        target.mFriendHeadIcon = null;
        target.mFriendName = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
