/*
 * Binds the chat screen's views to ManChatActivity: inject looks up each required view in source
 * by id, casts it into the matching field and routes clicks on the header right icon to
 * setDetailBtn, while reset clears the two view fields so the activity no longer holds them.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ManChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.ManChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
    target.resizeLayout = (KeyBoardResizeLayout) view;
    view = finder.findRequiredView(source, R.id.chat_recycle_view, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshRecyclerView) view;
    // Only a click listener is kept for this view; no field receives it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.header_right_icon, "method 'setDetailBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setDetailBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.ManChatActivity target) {
    target.resizeLayout = null;
    target.mRefreshView = null;
  }
}
