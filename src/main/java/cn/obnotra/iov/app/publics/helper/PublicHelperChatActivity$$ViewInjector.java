/*
 * Binds the two views the chat screen needs onto its fields and releases them again. inject looks
 * up each id in the source through the finder, which requires the view to be present, and casts it
 * onto the target. reset sets the same two fields back to null so the views are no longer held.
 */
package cn.obnotra.iov.app.publics.helper;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicHelperChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
        target.resizeLayout = (KeyBoardResizeLayout) view;
        view = finder.findRequiredView(source, R.id.chat_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
    }

    public static void reset(cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity target) {
        target.resizeLayout = null;
        target.mRefreshView = null;
    }
}
