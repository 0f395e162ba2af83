/*
 * Binds PrivacyActivity's friend-validation checkbox and its two row buttons to fields. It also
 * routes clicks on them, and on the authorized-apps row, to the activity's handler methods. The
 * authorized-apps row only gets a listener, so reset clears just the three fields.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.peldeno3.R;

public class PrivacyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.PrivacyActivity target, Object source) {
        View view;
        // Each lookup fails with its quoted description if the id is absent from the layout. Each
        // anonymous listener captures target, so clicks reach the same activity instance that was
        // injected.
        view = finder.findRequiredView(source, R.id.privacy_friend_switch, "field 'friendSwitchButton' and method 'isCheckedFriend'");
        target.friendSwitchButton = (CheckBox) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.isCheckedFriend();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_privacy_layout, "field 'mSettingPrivacy' and method 'trackProtect'");
        target.mSettingPrivacy = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.trackProtect();
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_invisibility_layout, "field 'mSettingInvisibility' and method 'isInvisible'");
        target.mSettingInvisibility = (FullHorizontalButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.isInvisible();
                    }
                });
        // No field is kept for this row; the activity reaches it with findViewById when it decides
        // whether to show it.
        view = finder.findRequiredView(source, R.id.auth_app_list, "method 'authList'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.authList();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.setting.PrivacyActivity target) {
        // Only the fields are cleared; the click listeners set in inject stay on the views.
        target.friendSwitchButton = null;
        target.mSettingPrivacy = null;
        target.mSettingInvisibility = null;
    }
}
