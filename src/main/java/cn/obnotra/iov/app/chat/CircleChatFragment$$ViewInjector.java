/*
 * Binds the views of CircleChatFragment's layout into its fields and clears them again. inject
 * looks up each required view by id in the source, casts it to the field's type and assigns it. It
 * also wires a click on the team prompt layout to the fragment's setCircleTeamPromptBtn. reset
 * nulls the same six fields so the fragment stops holding the views.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * Field and method binding for CircleChatFragment.
 */
public class CircleChatFragment$$ViewInjector {
  /**
   * ButterKnife's findRequiredView throws when an id is absent from the source, so every id used
   * here must exist in the inflated layout; the quoted text names the field the lookup serves in
   * that error.
   */
  public static void inject(ButterKnife.Finder finder, final CircleChatFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_lv, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.circle_team_prompt_tv, "field 'mTeamPromptTv'");
    target.mTeamPromptTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.location_share_icon, "field 'mGifView'");
    target.mGifView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.circle_team_prompt_layout, "field 'mPositionShareLayout' and method 'setCircleTeamPromptBtn'");
    target.mPositionShareLayout = (LinearLayout) view;
    // The anonymous listener captures target, so a click always calls back into the same fragment
    // instance these views were injected into.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setCircleTeamPromptBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
    target.resizeLayout = (KeyBoardResizeLayout) view;
    view = finder.findRequiredView(source, R.id.join_group_layout, "field 'mGroupJoinNumLayout'");
    target.mGroupJoinNumLayout = (LinearLayout) view;
  }

  /**
   * Nulls exactly the fields inject assigned; the click listener stays on the view itself.
   */
  public static void reset(CircleChatFragment target) {
    target.mRefreshView = null;
    target.mTeamPromptTv = null;
    target.mGifView = null;
    target.mPositionShareLayout = null;
    target.resizeLayout = null;
    target.mGroupJoinNumLayout = null;
  }
}
