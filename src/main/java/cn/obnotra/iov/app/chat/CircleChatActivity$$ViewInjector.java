/*
 * Binds the views of the circle chat screen to fields of CircleChatActivity, and clears them
 * again. inject looks up each id through the ButterKnife finder on the given source, casts the
 * view to the field's type and stores it. The header right icon also gets a click listener that
 * forwards to setDetailBtn. reset nulls each field that inject assigns, so the two methods must be
 * kept in step.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CircleChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CircleChatActivity target, Object source) {
    View view;
    // The quoted text only describes the binding, so a missing view can be named in the error that
    // findRequiredView raises.
    view = finder.findRequiredView(source, R.id.team_map_voice_header_layout, "field 'mTeamMapVoiceHead'");
    target.mTeamMapVoiceHead = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.join_prompt_text, "field 'mJoinPromptText'");
    target.mJoinPromptText = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_fragment, "field 'mHeaderlayout'");
    target.mHeaderlayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_center_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_icon, "field 'mHeaderRightBtn' and method 'setDetailBtn'");
    target.mHeaderRightBtn = (ImageButton) view;
    // The listener captures the final target. setDetailBtn itself ignores taps while a mode switch
    // is animating.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.setDetailBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.chat_layout, "field 'mChatLayout'");
    target.mChatLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mMapLayout'");
    target.mMapLayout = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.normal_layout, "field 'mNormalLayout'");
    target.mNormalLayout = (ViewGroup) view;
  }

  public static void reset(CircleChatActivity target) {
    target.mTeamMapVoiceHead = null;
    target.mJoinPromptText = null;
    target.mHeaderlayout = null;
    target.mTitle = null;
    target.mHeaderRightBtn = null;
    target.mRootLayout = null;
    target.mChatLayout = null;
    target.mMapLayout = null;
    target.mNormalLayout = null;
  }
}
