/*
 * Binds BannerHolder's pager and dot-indicator layout to their views in source, casting each to
 * its field's type, and reset clears both fields. The holder's constructor runs inject before it
 * attaches the page listener and adapter.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class BannerHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.life.model.BannerHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner_pager, "field 'mBannerPager'");
    target.mBannerPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.banner_indicator_layout, "field 'mIndicatorLayout'");
    target.mIndicatorLayout = (LinearLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.life.model.BannerHolder target) {
    target.mBannerPager = null;
    target.mIndicatorLayout = null;
  }
}
