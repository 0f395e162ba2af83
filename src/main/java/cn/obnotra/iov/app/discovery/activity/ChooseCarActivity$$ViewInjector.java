/*
 * Binds ChooseCarActivity's car list field and routes clicks on the header's right title to
 * saveChoice. The title view is only given a listener, not stored in a field.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class ChooseCarActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.ChooseCarActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cars_list, "field 'mCarsList'");
        target.mCarsList = (ListView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'saveChoice'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.saveChoice();
                    }
                });
    }

    /**
     * Only mCarsList is cleared, because the header title was never kept in a field.
     */
    public static void reset(cn.obnotra.iov.app.discovery.activity.ChooseCarActivity target) {
        target.mCarsList = null;
    }
}
