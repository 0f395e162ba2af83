/*
 * Binds RankingShareActivity's root layout to mMainlayout and makes a tap on the header's right
 * icon call onShareClick. Both lookups are required, so binding fails if the layout lacks either
 * id. reset clears only mMainlayout and leaves the click listener attached.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RankingShareActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankingShareActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ranking_layout, "field 'mMainlayout'");
    target.mMainlayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onShareClick();
        }
      });
  }
  public static void reset(cn.obnotra.iov.app.ranking.RankingShareActivity target) {
    target.mMainlayout = null;
  }
}
