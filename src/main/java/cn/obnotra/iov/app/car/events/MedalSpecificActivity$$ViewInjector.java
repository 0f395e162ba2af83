/*
 * Binds MedalSpecificActivity's tab strip and view pager from their ids with required lookups,
 * casting each into the matching field. reset nulls both fields.
 */
package cn.obnotra.iov.app.car.events;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;

public class MedalSpecificActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.MedalSpecificActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'");
    target.mSlidingTableTabLayout = (SlidingTableTabLayout) view;
    view = finder.findRequiredView(source, R.id.medal_view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  /**
   * Clears only the two injected fields and touches nothing else on the target.
   */
  public static void reset(cn.obnotra.iov.app.car.events.MedalSpecificActivity target) {
    target.mSlidingTableTabLayout = null;
    target.mViewPager = null;
  }
}
