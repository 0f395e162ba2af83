/*
 * Looks each view up with findRequiredView, so the layout must contain all five ids; a missing one
 * makes inject fail with the quoted field or method name. reset nulls the four view fields and
 * leaves the click listener in place.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

/**
 * Binds the four views and the save handler that UpdatePeldenoNoActivity declares.
 */
public class UpdatePeldenoNoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdatePeldenoNoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_peldenoNo_user_avatar, "field 'mUserAvatar'");
        target.mUserAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.update_peldenoNo_user_nickName, "field 'mUserNickName'");
        target.mUserNickName = (TextView) view;
        view = finder.findRequiredView(source, R.id.update_peldenoNo_user_peldenoNo, "field 'mUserPeldenoNo'");
        target.mUserPeldenoNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.update_peldenoNo_input, "field 'mUpdateInput'");
        target.mUpdateInput = (EditText) view;
        // Only the header's right title gets a listener; the four field views get no click
        // handling here.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'onSaveBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.onSaveBtn();
            }
        });
    }

    public static void reset(UpdatePeldenoNoActivity target) {
        target.mUserAvatar = null;
        target.mUserNickName = null;
        target.mUserPeldenoNo = null;
        target.mUpdateInput = null;
    }
}
