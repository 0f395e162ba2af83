/*
 * Binds RankDetailActivity's annotated view fields and its share click handler to views found in a
 * layout source, and clears those fields again. inject needs the layout holding these ids to be in
 * place already; reset undoes only the field assignments.
 */
package cn.obnotra.iov.app.ranking;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;

public class RankDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankDetailActivity target, Object source) {
    View view;
    // Each lookup is required, and the quoted text names the member being bound; each result is
    // cast to that field's declared type.
    view = finder.findRequiredView(source, R.id.rank_mileage_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rank_mileage_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rank_view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'");
    target.mSlidingTableTabLayout = (SlidingTableTabLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    // Tapping the header's right icon calls share on the target.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }

  /**
   * Nulls the four view fields; the click listener set in inject stays on the view.
   */
  public static void reset(cn.obnotra.iov.app.ranking.RankDetailActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mViewPager = null;
    target.mSlidingTableTabLayout = null;
  }
}
