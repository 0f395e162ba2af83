/*
 * Binds KPlayChannelListActivity's views. inject finds four required views in source by resource
 * id, casts each one to its field type and assigns it to target, then puts a click listener on the
 * header right title that calls target.startMyDownloader(). reset clears the same four fields.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class KPlayChannelListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final KPlayChannelListActivity target, Object source) {
    View view;
    // findRequiredView raises an error that names the quoted field when the id is absent, so a
    // layout without any of these ids fails here.
    view = finder.findRequiredView(source, R.id.kplay_list, "field 'mKplayPullRecyclerView'");
    target.mKplayPullRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.kplay_content_layout, "field 'mLayout'");
    target.mLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.channel_bar_layout, "field 'mKplayBar'");
    target.mKplayBar = (KplayBarLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle' and method 'startMyDownloader'");
    target.mHeaderRightTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startMyDownloader();
        }
      });
  }

  public static void reset(KPlayChannelListActivity target) {
    target.mKplayPullRecyclerView = null;
    target.mLayout = null;
    target.mKplayBar = null;
    target.mHeaderRightTitle = null;
  }
}
