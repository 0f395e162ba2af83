/*
 * Binds the search fragment's fields to its layout. inject finds the search input, the clear
 * button and the result list in the source, casts each one to its widget type and stores it on the
 * target. It also makes a click on the clear button call onCleanText. reset nulls the same three
 * fields.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SearchCircleForTeamFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.SearchCircleForTeamFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source.
    view = finder.findRequiredView(source, R.id.search_input, "field 'serachContentText'");
    target.serachContentText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCleanText();
        }
      });
    view = finder.findRequiredView(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'");
    target.recentChatPersonSearchListView = (android.widget.ListView) view;
  }
  public static void reset(cn.obnotra.iov.app.home.team.SearchCircleForTeamFragment target) {
    target.serachContentText = null;
    target.mCleanBtn = null;
    target.recentChatPersonSearchListView = null;
  }
}
