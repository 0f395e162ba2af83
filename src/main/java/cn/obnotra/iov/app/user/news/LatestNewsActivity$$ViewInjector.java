/*
 * Binds LatestNewsActivity's views and header handlers. inject looks up the main layout and the
 * pull-to-refresh list by id and stores them in the activity's fields. It then wires the header
 * right title so a tap calls publishImage and a long press calls publishText. reset clears only
 * the two view fields and leaves the listeners in place.
 */
package cn.obnotra.iov.app.user.news;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class LatestNewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LatestNewsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_news_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "method 'publishImage' and method 'publishText'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.publishImage();
        }
      });
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          // The listener returns publishText's result, so a true result consumes the long press
          // and no tap follows it.
          return target.publishText();
        }
      });
  }

  public static void reset(LatestNewsActivity target) {
    target.mMainLayout = null;
    target.mPullRecyclerView = null;

  }
}
