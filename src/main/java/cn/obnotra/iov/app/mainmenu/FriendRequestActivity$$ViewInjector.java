/*
 * Binds FriendRequestActivity's list and root layout fields by resource id and casts each found
 * view to the field's type. findRequiredView fails when an id is absent. reset sets both fields
 * back to null.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FriendRequestActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FriendRequestActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.friend_request_list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
    }

    public static void reset(FriendRequestActivity target) {
        target.mListView = null;
        target.mMainLayout = null;
    }
}
