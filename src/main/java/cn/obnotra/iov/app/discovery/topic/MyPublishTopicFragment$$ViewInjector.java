/*
 * Binds the two views of MyPublishTopicFragment by id and clears them again. inject looks up each
 * required view in the source, passing a label that names the target field, and casts it to the
 * field's type. reset sets both fields to null so the fragment stops holding the views.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyPublishTopicFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.MyPublishTopicFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_topic_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.topic.MyPublishTopicFragment target) {
    target.mPullRecyclerView = null;
    target.mMainLayout = null;
  }
}
