/*
 * Looks up the address search bar and the address list by id in the source and casts them into
 * GroupAlterAddressActivity's fields. reset nulls both fields again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SearchLayout;
import cn.mitenix.peldeno3.R;

public class GroupAlterAddressActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.lin_group_address_search, "field 'mSearchLayout'");
        target.mSearchLayout = (SearchLayout) view;
        view = finder.findRequiredView(source, R.id.list_group_position, "field 'mListView'");
        target.mListView = (ListView) view;
    }

    public static void reset(cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity target)
    {
        target.mSearchLayout = null;
        target.mListView = null;
    }
}
