/*
 * Binds three views of the search fragment from its inflated layout by id and wires the clear
 * button's click to onCleanText. reset drops those same references. Each lookup goes through
 * findRequiredView, so a missing id fails at inject time rather than later.
 */
package cn.obnotra.iov.app.share;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SelectSharePlatformSearchListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SelectSharePlatformSearchListFragment target, Object source) {
        View view;
        // The quoted text names the field in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.search_input, "field 'serachContentText'");
        target.serachContentText = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
        target.mCleanBtn = (ImageButton) view;
        // The listener captures target, so clicks go to the fragment instance passed to inject.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onCleanText();
            }
        });
        view = finder.findRequiredView(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'");
        target.recentChatPersonSearchListView = (ListView) view;
    }

    /**
     * Clears the three references that inject set.
     */
    public static void reset(SelectSharePlatformSearchListFragment target) {
        target.serachContentText = null;
        target.mCleanBtn = null;
        target.recentChatPersonSearchListView = null;
    }
}
