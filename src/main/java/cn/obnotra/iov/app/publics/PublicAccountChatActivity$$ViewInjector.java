/*
 * Binds the chat screen's views by resource ID. inject looks up the resize layout and the
 * pull-to-refresh list as required views, casts them into the activity's fields, and routes clicks
 * on the header's right icon to setHeaderRightBtn. findRequiredView fails if source lacks one of
 * these three IDs. reset clears the two view fields and leaves the click listener on the icon.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicAccountChatActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PublicAccountChatActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
        target.resizeLayout = (KeyBoardResizeLayout) view;
        view = finder.findRequiredView(source, R.id.chat_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_icon, "method 'setHeaderRightBtn'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.setHeaderRightBtn();
                    }
                });
    }

    public static void reset(PublicAccountChatActivity target) {
        target.resizeLayout = null;
        target.mRefreshView = null;
    }
}
