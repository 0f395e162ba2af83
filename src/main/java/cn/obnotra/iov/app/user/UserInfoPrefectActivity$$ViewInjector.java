/*
 * Binds UserInfoPrefectActivity's views from a source: the nickname EditText goes into
 * mNickNameEidt and the done button is wired to onSaveBtn. reset only clears that field reference
 * and leaves the click listener on the button.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UserInfoPrefectActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UserInfoPrefectActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'mNickNameEidt'");
        target.mNickNameEidt = (EditText) view;
        view = finder.findRequiredView(source, R.id.done_btn, "method 'onSaveBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSaveBtn();
            }

        });
    }

    public static void reset(UserInfoPrefectActivity target) {
        target.mNickNameEidt = null;
    }

}
