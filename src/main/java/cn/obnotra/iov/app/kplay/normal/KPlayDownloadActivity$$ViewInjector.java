package cn.obnotra.iov.app.kplay.normal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.peldeno3.R;

/**
 * Field and method binding for {@link KPlayDownloadActivity}.  This class is generated
 * by ButterKnife and should not be modified by hand.
 *
 * @see butterknife.ButterKnife
 */
public class KPlayDownloadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kplay_bar_layout, "field 'mKplayBar'");
    target.mKplayBar = (cn.obnotra.iov.app.widget.KplayBarLayout) view;
    view = finder.findRequiredView(source, R.id.my_download_viewpager, "field 'mDownloadPager'");
    target.mDownloadPager = (android.support.v4.view.ViewPager) view;
  }

  /**
   * Clears the bound view references. Nothing else is undone.
   */
  public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity target) {
    target.mKplayBar = null;
    target.mDownloadPager = null;
  }
}
