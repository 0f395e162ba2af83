/*
 * Sends clicks on UpdateMobileNoActivity's bind button to onConfirmBtn. No fields are bound, so
 * reset has nothing to clear. A layout without the button makes inject fail, naming the method.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateMobileNoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateMobileNoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_mobileNo_bind_btn, "method 'onConfirmBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.onConfirmBtn();
            }
        });
    }

    public static void reset(UpdateMobileNoActivity target) {
    }
}
