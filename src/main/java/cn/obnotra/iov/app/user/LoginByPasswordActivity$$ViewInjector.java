/*
 * Binds the password login screen's views into LoginByPasswordActivity: inject looks up the user
 * name input, password input and clear button by id and stores them in the activity's fields, then
 * routes clear-button clicks to setCancleViewBtn and done-button clicks to commit; reset nulls the
 * three stored fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class LoginByPasswordActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LoginByPasswordActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEidt'");
        target.mUserNameEidt = (EditText) view;
        view = finder.findRequiredView(source, R.id.cancle_btn, "field 'mCancleView' and method 'setCancleViewBtn'");
        target.mCancleView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setCancleViewBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.password_edit, "field 'mPasswordEidt'");
        target.mPasswordEidt = (EditText) view;
        view = finder.findRequiredView(source, R.id.done_btn, "method 'commit'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.commit();
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners added in inject stay on their views.
     */
    public static void reset(LoginByPasswordActivity target) {
        target.mUserNameEidt = null;
        target.mCancleView = null;
        target.mPasswordEidt = null;
    }
}
