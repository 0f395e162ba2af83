/*
 * Binds FriendSearchListActivity's list and main layout by id. Both lookups are required, so the
 * content view must be set first, and reset clears the two fields.
 */
package cn.obnotra.iov.app.user;

import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Class file corresponding to {@link FriendSearchListActivity}.
 */
public class FriendSearchListActivity$$ViewInjector {

  public static void inject(final ButterKnife.Finder finder, final FriendSearchListActivity target, Object source) {
    target.mListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.friend_search_list, "field 'mListView'");
    target.mMainLayout = (RelativeLayout) finder.findRequiredView(source, R.id.friend_search_main_layout, "field 'mMainLayout'");
  }

  /**
   * Only clears the fields; the list's adapter and listeners are not touched here.
   */
  public static void reset(FriendSearchListActivity target) {
    target.mListView = null;
    target.mMainLayout = null;
  }
}
