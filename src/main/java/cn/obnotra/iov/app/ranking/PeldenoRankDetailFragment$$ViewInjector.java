/*
 * Connects the fragment's no-data layout and ranking list fields to views found in the given
 * source, and clears those fields again on reset.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class PeldenoRankDetailFragment$$ViewInjector {
  /**
   * Both views are required. The quoted field names appear in ButterKnife's error when a view id
   * cannot be found.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.PeldenoRankDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.rank_no_data_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, cn.mitenix.peldeno3.R.id.rank_kator_mileage_list, "field 'katorRankListView'");
    target.katorRankListView = (ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.ranking.PeldenoRankDetailFragment target) {
    target.mNoDataLayout = null;
    target.katorRankListView = null;
  }
}
