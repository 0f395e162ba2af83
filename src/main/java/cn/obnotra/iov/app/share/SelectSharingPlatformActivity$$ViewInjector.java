/*
 * Binds and clears the activity's list view: inject looks up the required recent-chat list view in
 * the source and stores it in the target's field, and reset sets that field back to null.
 */
package cn.obnotra.iov.app.share;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SelectSharingPlatformActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.share.SelectSharingPlatformActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recent_chat_person_list, "field 'recentChatPersonListView'");
        target.recentChatPersonListView = (ListView) view;
    }

    public static void reset(cn.obnotra.iov.app.share.SelectSharingPlatformActivity target) {
        target.recentChatPersonListView = null;
    }
}
