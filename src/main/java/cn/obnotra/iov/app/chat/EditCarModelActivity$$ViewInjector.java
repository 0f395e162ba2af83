/*
 * Binds the template list screen's views: inject looks up the required list view by id and stores
 * it in modelListView, then makes the header's right title call onCreateModel on click. reset
 * clears the stored list reference again.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class EditCarModelActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.EditCarModelActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_permission_model_list, "field 'modelListView'");
        target.modelListView = (ListView) view;
        // The quoted text only labels the view in the error that findRequiredView raises when the
        // id is missing from the layout.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'onCreateModel'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.onCreateModel();
                }
            }
        );
    }

    public static void reset(cn.obnotra.iov.app.chat.EditCarModelActivity target) {
        target.modelListView = null;
    }
}
