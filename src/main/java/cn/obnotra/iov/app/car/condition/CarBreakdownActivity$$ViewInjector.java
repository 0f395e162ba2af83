/*
 * Connects the breakdown list to its activity: inject finds the required ListView by id and stores
 * it in mListView, and reset sets that field back to null.
 */
package cn.obnotra.iov.app.car.condition;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CarBreakdownActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.condition.CarBreakdownActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_breakdown_list, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(cn.obnotra.iov.app.car.condition.CarBreakdownActivity target) {
        target.mListView = null;
    }
}
