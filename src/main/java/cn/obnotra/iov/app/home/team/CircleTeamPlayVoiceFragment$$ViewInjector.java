/*
 * Binds the eleven views of CircleTeamPlayVoiceFragment and nulls them again in reset: the played,
 * playing and waiting avatar slots, the wave, the idle text and the loading layout. inject must
 * run before the fragment uses any of those fields.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.peldeno3.R;

public class CircleTeamPlayVoiceFragment$$ViewInjector {
  /**
   * Each lookup goes through the finder, so the same code can bind from whatever source object
   * ButterKnife passes in.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment target, Object source) {
    View view;
    // Kept as a plain View without a cast, because the target field is declared as View.
    view = finder.findRequiredView(source, R.id.voice_play_layer, "field 'mVoicePlayLayer'");
    target.mVoicePlayLayer = view;
    view = finder.findRequiredView(source, R.id.user_avatar_playing, "field 'mUserAvatarPlaying'");
    target.mUserAvatarPlaying = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_played_1, "field 'mUserAvatarPlayed1'");
    target.mUserAvatarPlayed1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_played_2, "field 'mUserAvatarPlayed2'");
    target.mUserAvatarPlayed2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_played_3, "field 'mUserAvatarPlayed3'");
    target.mUserAvatarPlayed3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_preplay_1, "field 'mUserAvatarPrePlay1'");
    target.mUserAvatarPrePlay1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_preplay_2, "field 'mUserAvatarPrePlay2'");
    target.mUserAvatarPrePlay2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.user_avatar_preplay_3, "field 'mUserAvatarPrePlay3'");
    target.mUserAvatarPrePlay3 = (android.widget.ImageView) view;
    // Cast to the app's own wave view type; a layout element of another type would fail here with
    // a ClassCastException.
    view = finder.findRequiredView(source, R.id.voice_play_wave, "field 'mVoicePlayWave'");
    target.mVoicePlayWave = (cn.obnotra.iov.app.messages.voice.wave.AudioMiView) view;
    view = finder.findRequiredView(source, R.id.voice_play_idle_text, "field 'mVoicePlayIdleText'");
    target.mVoicePlayIdleText = (android.widget.TextView) view;
    // The progress_title_layout id feeds mLoadingLayout, which the fragment hides once the idle
    // text state changes.
    view = finder.findRequiredView(source, R.id.progress_title_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = (android.widget.LinearLayout) view;
  }

  /**
   * Reverses inject: every field it set becomes null, so any code that touches them afterwards
   * sees null.
   */
  public static void reset(cn.obnotra.iov.app.home.team.CircleTeamPlayVoiceFragment target) {
    target.mVoicePlayLayer = null;
    target.mUserAvatarPlaying = null;
    target.mUserAvatarPlayed1 = null;
    target.mUserAvatarPlayed2 = null;
    target.mUserAvatarPlayed3 = null;
    target.mUserAvatarPrePlay1 = null;
    target.mUserAvatarPrePlay2 = null;
    target.mUserAvatarPrePlay3 = null;
    target.mVoicePlayWave = null;
    target.mVoicePlayIdleText = null;
    target.mLoadingLayout = null;
  }
}
