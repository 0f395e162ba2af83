/*
 * Connects the list screen's single RecyclerView field to the view with id list in the source.
 * reset sets that field back to null so the view is no longer held.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PublicHelperChatListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = (RecyclerView) view;
    }

    public static void reset(cn.obnotra.iov.app.publics.helper.PublicHelperChatListActivity target) {
        target.mListView = null;
    }
}
