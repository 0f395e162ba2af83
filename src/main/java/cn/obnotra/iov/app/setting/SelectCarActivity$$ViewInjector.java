/*
 * Binds SelectCarActivity's car ListView from the layout in inject and clears it in reset; the
 * lookup fails with the quoted description if the id is missing.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SelectCarActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.SelectCarActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.select_car_list, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(cn.obnotra.iov.app.setting.SelectCarActivity target) {
        target.mListView = null;
    }
}
