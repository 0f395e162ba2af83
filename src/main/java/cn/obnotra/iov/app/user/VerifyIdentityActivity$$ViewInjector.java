/*
 * Wires the update_mobileNo_bind_btn view to VerifyIdentityActivity.onConfirmBtn. The lookup is
 * required, so a layout without that button fails at inject time. No fields are bound, so reset
 * has nothing to clear and the listener stays attached.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class VerifyIdentityActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VerifyIdentityActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_mobileNo_bind_btn, "method 'onConfirmBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onConfirmBtn();
            }

        });
    }

    public static void reset(VerifyIdentityActivity target) {
    }

}
