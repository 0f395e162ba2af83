package cn.obnotra.iov.app.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_tab, "field \'mTabBar\'");
    target.mTabBar = (cn.obnotra.iov.app.ui.MainTabBar) view;
    view = finder.findRequiredView(source, R.id.main_pager, "field \'mainPager\'");
    target.mainPager = (android.support.v4.view.ViewPager) view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field \'mDrawerLayout\'");
    target.mDrawerLayout = (cn.obnotra.iov.app.applicationopen.widget.drag.DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.guide_view, "field \'mAppGuideView\' and method \'setOnClickForGuideView\'");
    target.mAppGuideView = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0)
        {
          target.setOnClickForGuideView();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.home.MainActivity target) {
    target.mTabBar = null;
    target.mainPager = null;
    target.mDrawerLayout = null;
    target.mAppGuideView = null;
  }
}
