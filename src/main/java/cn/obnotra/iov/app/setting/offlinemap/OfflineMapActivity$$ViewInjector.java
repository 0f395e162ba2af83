/*
 * Wires OfflineMapActivity's views from a view source. It stores the two tab TextViews in the
 * activity's fields and sets click listeners that call the activity's tab-switch and back methods.
 * reset clears those two fields so the views are not held after teardown.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class OfflineMapActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity target, Object source) {
        View view;
        // findRequiredView fails when the view is missing; the description string names the
        // bindings that needed it in that failure.
        view = finder.findRequiredView(source, R.id.load_manage_text, "field 'mLoadManageTv' and method 'changeToLoadMange'");
        target.mLoadManageTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.changeToLoadMange();
                    }
                });
        view = finder.findRequiredView(source, R.id.city_list_text, "field 'mCityListTv' and method 'changeToCityList'");
        target.mCityListTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.changeToCityList();
                    }
                });
        // The back view only gets a listener and is not stored in any field.
        view = finder.findRequiredView(source, R.id.left_back_text, "method 'backToLast'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.backToLast();
                    }
                });
    }

    /**
     * Only the two tab fields are cleared, since the back view was never stored.
     */
    public static void reset(cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity target) {
        target.mLoadManageTv = null;
        target.mCityListTv = null;
    }
}
