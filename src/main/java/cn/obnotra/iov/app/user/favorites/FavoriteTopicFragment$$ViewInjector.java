/*
 * Binds the topic fragment's pull-to-refresh list and root layout by id from the inflated source.
 * The lookups are required, so a missing id fails inside inject.
 */
package cn.obnotra.iov.app.user.favorites;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class FavoriteTopicFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.favorites.FavoriteTopicFragment target, Object source) {
        View view;
        target.mPullRecyclerView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) finder.findRequiredView(source, R.id.id_favorite_recycler, "field 'mPullRecyclerView'");
    
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
    }

    /**
     * Nulls both view fields; the fragment has to be injected again before it uses them.
     */
    public static void reset(cn.obnotra.iov.app.user.favorites.FavoriteTopicFragment target) {
        target.mPullRecyclerView = null;
        target.mMainLayout = null;
    }
}
