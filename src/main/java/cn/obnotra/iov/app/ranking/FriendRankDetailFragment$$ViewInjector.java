/*
 * Binds and unbinds the two views of FriendRankDetailFragment. inject finds the ranking list and
 * the no-data layout in source, casts them and stores them on the target, and ButterKnife's
 * findRequiredView uses the given field description when an id is missing. reset clears both
 * fields to null.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FriendRankDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.FriendRankDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_friend_mileage_list, "field 'friendRankListView'");
    target.friendRankListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.rank_no_data_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = (LinearLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.ranking.FriendRankDetailFragment target) {
    target.friendRankListView = null;
    target.mNoDataLayout = null;
  }
}
