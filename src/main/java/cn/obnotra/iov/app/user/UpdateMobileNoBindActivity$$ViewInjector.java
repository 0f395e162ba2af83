/*
 * Binds UpdateMobileNoBindActivity's number label into mobileNoTv and sends clicks on the update
 * button to onBindBtn. Both ids are required; a layout lacking either makes inject fail with the
 * quoted field or method name.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class UpdateMobileNoBindActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateMobileNoBindActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_mobileNo_bind_mobileNo_tv, "field 'mobileNoTv'");
        target.mobileNoTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.update_mobileNo_bind_updateBtn, "method 'onBindBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.onBindBtn();
            }
        });
    }

    public static void reset(UpdateMobileNoBindActivity target) {
        // Clears only the label field.
        target.mobileNoTv = null;
    }
}
