/*
 * Wires the header's right icon to BreakRuleListActivity.query() for ButterKnife; reset has
 * nothing to clear because no view is kept in a field.
 */
package cn.obnotra.iov.app.car;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BreakRuleListActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final BreakRuleListActivity target, final Object source) {
        View view;
        // Fails with the given description if the layout lacks this view.
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'query'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final android.view.View p0) {
                target.query();
            }
        });
    }

    public static void reset(final BreakRuleListActivity target) {

    }
}
