/*
 * Binds the team-selection activity's list: inject finds the list id in the source and stores the
 * view as mListView. reset sets that field back to null.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class SelectCircleForTeamActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_circle_for_team_list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }
  public static void reset(cn.obnotra.iov.app.home.team.SelectCircleForTeamActivity target) {
    target.mListView = null;
  }
}
