/*
 * Binds the picker activity's grid and left header title by id and wires two click handlers: the
 * left title calls clickLeftBtn and the right title calls clickCancel. Each lookup uses
 * findRequiredView, so a missing id fails at inject time. reset clears the two view fields but
 * leaves the click listeners on the views.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SinglepickActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SinglepickActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.id_singlepic_recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_left_title, "field 'mHeadLeftView' and method 'clickLeftBtn'");
        target.mHeadLeftView = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.clickLeftBtn();
                    }
                });
        // The right title is not kept in a field; only its click handler is attached.
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'clickCancel'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.clickCancel();
                    }
                });
    }

    public static void reset(SinglepickActivity target) {
        target.mRecyclerView = null;
        target.mHeadLeftView = null;
    }
}
