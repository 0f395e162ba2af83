/*
 * Binds TopicSelectCarActivity's views once its layout is set. inject looks up the required
 * select_car_list view into mListView and makes a click on header_right_title call commit, while
 * reset drops the list view reference.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class TopicSelectCarActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final TopicSelectCarActivity target, Object source) {
        View view;
        // The description string only names the target in the error raised when the view is
        // absent.
        view = finder.findRequiredView(source, R.id.select_car_list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'commit'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.commit();
                    }
                }
        );
    }

    public static void reset(TopicSelectCarActivity target) {
        target.mListView = null;
    }
}
