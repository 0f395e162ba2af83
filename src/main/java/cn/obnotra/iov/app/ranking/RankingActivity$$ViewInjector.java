/*
 * Binds RankingActivity's two layout fields to views in the source, and makes the header's right
 * icon call the activity's share handler; reset clears only the layout fields.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class RankingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainlayout'");
    target.mMainlayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDatalayout'");
    target.mDatalayout = (LinearLayout) view;
    // This is a required lookup, so a missing header icon makes injection fail instead of skipping
    // the click wiring.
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

  public static void reset(cn.obnotra.iov.app.ranking.RankingActivity target) {
    target.mMainlayout = null;
    target.mDatalayout = null;
  }
}
