/*
 * Binds FavoriteActivity's pager and tab strip by resource id, casting each to its widget type;
 * reset sets both back to null.
 */
package cn.obnotra.iov.app.user.favorites;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FavoriteActivity$$ViewInjector {
  /**
   * Both lookups are required, so the layout must contain both ids.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.favorites.FavoriteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_favorite_viewpager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'");
    target.mSlidingTableTabLayout = (cn.obnotra.iov.app.widget.SlidingTableTabLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.user.favorites.FavoriteActivity target) {
    target.mViewPager = null;
    target.mSlidingTableTabLayout = null;
  }
}
