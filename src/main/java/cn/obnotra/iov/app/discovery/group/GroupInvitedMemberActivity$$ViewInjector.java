/*
 * Binds the activity's two list views, search box and clear button to their layout views by id,
 * and makes a click on the clear button call onCleanText. reset clears the same four fields so the
 * activity drops its view references.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class GroupInvitedMemberActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity target, Object source) {
    View view;
    // findRequiredView uses the description string in its error when the id is absent from the
    // layout, so each lookup names the field it fills.
    view = finder.findRequiredView(source, R.id.recent_chat_person_list, "field 'recentChatPersonListView'");
    target.recentChatPersonListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'serachContentText'");
    target.serachContentText = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onCleanText();
        }
      });
    view = finder.findRequiredView(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'");
    target.recentChatPersonSearchListView = (ListView) view;
  }

  /**
   * Nulls every field that inject set, leaving the listener-free activity without view references.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity target) {
    target.recentChatPersonListView = null;
    target.serachContentText = null;
    target.mCleanBtn = null;
    target.recentChatPersonSearchListView = null;
  }
}
