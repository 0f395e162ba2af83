/*
 * Binds one list row's three views into its ViewHolder: inject looks up each id under the given
 * row view and casts it into the matching field, and reset nulls those same three fields. The
 * holder's constructor runs this binding once for each newly inflated row.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarModelActivity$CarModelAdapter$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.EditCarModelActivity.CarModelAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_permission_model, "field 'modelLayout'");
        target.modelLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.car_permission_model_name, "field 'modelName'");
        target.modelName = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_permission_model_number, "field 'modelNumber'");
        target.modelNumber = (TextView) view;
    }

    /**
     * Only field references are cleared here, because inject sets no listeners that would need
     * removing.
     */
    public static void reset(cn.obnotra.iov.app.chat.EditCarModelActivity.CarModelAdapter.ViewHolder target) {
        target.modelLayout = null;
        target.modelName = null;
        target.modelNumber = null;
    }
}
