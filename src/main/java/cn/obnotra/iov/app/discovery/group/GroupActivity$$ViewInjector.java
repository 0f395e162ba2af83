/*
 * Binds GroupActivity's views from a source. It finds the group list and the main layout by id and
 * casts them into the target's fields, then makes a click on the header's right title call
 * startSifting.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class GroupActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.group_list, "field 'mRecyclerView'");
        target.mRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mDateView'");
        target.mDateView = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.header_right_title, "method 'startSifting'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(
                            android.view.View p0
                    )
                    {
                        target.startSifting();
                    }
                });
    }

    /**
     * Only the two view fields are cleared here, so the click listener set in inject stays on the
     * header view.
     */
    public static void reset(cn.obnotra.iov.app.discovery.group.GroupActivity target)
    {
        target.mRecyclerView = null;
        target.mDateView = null;
    }
}
