/*
 * Binds the result list for CarConditionResultNormalActivity: inject finds the detail list by id
 * through the finder and stores it in mListView, and reset clears that field again.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarConditionResultNormalActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, cn.obnotra.iov.app.car.condition.CarConditionResultNormalActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.detail_list, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(cn.obnotra.iov.app.car.condition.CarConditionResultNormalActivity target) {
        target.mListView = null;
    }
}
