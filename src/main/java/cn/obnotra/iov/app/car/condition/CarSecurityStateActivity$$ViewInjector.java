/*
 * Binds the activity's list view from the layout id car_security_state_list into mListView on
 * inject, failing in findRequiredView if the view is absent, and clears it on reset.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarSecurityStateActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CarSecurityStateActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_security_state_list, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(CarSecurityStateActivity target) {
        target.mListView = null;
    }
}
