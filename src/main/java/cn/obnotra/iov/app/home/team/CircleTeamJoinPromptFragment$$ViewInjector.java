/*
 * Binds the two views of CircleTeamJoinPromptFragment from its inflated layout; inject must run
 * before the fragment reads either field, and reset leaves both null afterwards.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CircleTeamJoinPromptFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.CircleTeamJoinPromptFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the field in that error.
    view = finder.findRequiredView(source, R.id.join_team_prompt_member_avatar, "field 'mMemberAvatar'");
    target.mMemberAvatar = (com.makeramen.rounded.RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.join_team_prompt_tv, "field 'mJoinTeamPromptTv'");
    target.mJoinTeamPromptTv = (android.widget.TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.home.team.CircleTeamJoinPromptFragment target) {
    target.mMemberAvatar = null;
    target.mJoinTeamPromptTv = null;
  }
}
