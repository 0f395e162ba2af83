/*
 * Binds the friend-request detail screen's views to its fields and wires its click handlers.
 * inject looks up each view id in source through the finder, casts it to the field's type and
 * stores it on the target. For btn_left, btn_right and user_info_layout it also installs a
 * listener that calls leftBtnClick, rightBtnClick or userInfoClick on the target. reset undoes the
 * field half of inject by clearing the same eleven view fields.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class DetailFriendRequestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.DetailFriendRequestActivity target, Object source) {
        View view;
        // Each lookup is a required one, and the quoted description names the field or method so a
        // missing view can be reported by name. The cast that follows fails with a
        // ClassCastException if the layout holds an incompatible view type.
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.view.ViewGroup) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.friend_avatar, "field 'mAvatar'");
        target.mAvatar = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.friend_nickname, "field 'mNickName'");
        target.mNickName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.friend_detail, "field 'mDetail'");
        target.mDetail = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.request_extra, "field 'mExtra'");
        target.mExtra = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.button_layout, "field 'mBtnLayout'");
        target.mBtnLayout = (android.widget.LinearLayout) view;
        // This view feeds both a field and a click method, so the same reference is stored and
        // then given a listener. The listener ignores the clicked view it receives and only
        // forwards the event to the target.
        view = finder.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'leftBtnClick'");
        target.mBtnLeft = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.leftBtnClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'rightBtnClick'");
        target.mBtnRight = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.rightBtnClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.deal_result, "field 'mResult'");
        target.mResult = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.sex_img, "field 'mSexImg'");
        target.mSexImg = (android.widget.ImageView) view;
        // user_info_layout gets a click binding but no field, which is why reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.user_info_layout, "method 'userInfoClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.userInfoClick();
                    }
                }
        );
    }

    /**
     * Nulls only the view fields. The listeners installed by inject stay attached to the views
     * themselves.
     */
    public static void reset(cn.obnotra.iov.app.mainmenu.DetailFriendRequestActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mAvatar = null;
        target.mNickName = null;
        target.mDetail = null;
        target.mExtra = null;
        target.mBtnLayout = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mResult = null;
        target.mSexImg = null;
    }
}
