/*
 * Wires DestinationActivity's views for ButterKnife: inject looks up the required recycler list
 * and the right header title from the source, stores them in the target's fields and makes a click
 * on the title call setSaveClick; reset sets both fields back to null.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DestinationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.DestinationActivity target, Object source) {
        View view;
        // The description string lets findRequiredView report the missing view by the field and
        // method that need it, rather than hand back null.
        view = finder.findRequiredView(source, R.id.destinations_list, "field 'mRecyclerView'");
        target.mRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'setSaveClick'");
        target.mHeaderRightTv = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.setSaveClick();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.home.team.DestinationActivity target) {
        target.mRecyclerView = null;
        target.mHeaderRightTv = null;
    }
}
