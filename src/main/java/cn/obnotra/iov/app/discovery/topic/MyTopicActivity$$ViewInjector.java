/*
 * Binds the tab strip and ViewPager of MyTopicActivity by id and clears them again. inject looks
 * up each required view in the source, passing a label that names the target field, and casts it
 * to the field's type. reset sets both fields to null so the activity stops holding the views.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.mitenix.peldeno3.R;

public class MyTopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.MyTopicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'");
    target.mSlidingTableTabLayout = (SlidingTableTabLayout) view;
    view = finder.findRequiredView(source, R.id.my_topic_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.topic.MyTopicActivity target) {
    target.mSlidingTableTabLayout = null;
    target.mViewPager = null;
  }
}
