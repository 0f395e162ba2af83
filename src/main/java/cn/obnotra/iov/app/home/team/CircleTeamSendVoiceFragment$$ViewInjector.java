/*
 * Binds the five layout views of CircleTeamSendVoiceFragment to its fields and routes touches on
 * the team-end mask to the fragment's handler, while reset clears the same fields again.
 */
package cn.obnotra.iov.app.home.team;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.mitenix.peldeno3.R;

public class CircleTeamSendVoiceFragment$$ViewInjector {
    /**
     * Every lookup is required, so a layout that lacks any of the five ids fails here; the voice
     * button and the wave view are cast to their concrete types.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.voice_prompt_layer, "field 'mVoicePromptLayer'");
        target.mVoicePromptLayer = view;
        view = finder.findRequiredView(source, R.id.voice_btn, "field 'mVoiceBtn'");
        target.mVoiceBtn = (VoiceButtonView) view;
        view = finder.findRequiredView(source, R.id.voice_btn_ring, "field 'mVoiceBtnRing'");
        target.mVoiceBtnRing = view;
        view = finder.findRequiredView(source, R.id.voice_record_wave, "field 'mVoiceRecordWave'");
        target.mVoiceRecordWave = (AudioMiView) view;
        view = finder.findRequiredView(source, R.id.voice_btn_team_end_mask, "field 'mVoiceBtnTeamEndMask' and method 'onVoiceBtnTeamEndMaskTouch'");
        target.mVoiceBtnTeamEndMask = view;
        // The listener returns the handler's result, which is true in the fragment, so every touch
        // reaching the mask is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(
                    View p0,
                    MotionEvent p1) {
                return target.onVoiceBtnTeamEndMaskTouch();
            }
        });
    }

    /**
     * Nulls exactly the fields that inject assigned, so the fragment keeps no references to the
     * inflated views.
     */
    public static void reset(cn.obnotra.iov.app.home.team.CircleTeamSendVoiceFragment target) {
        target.mVoicePromptLayer = null;
        target.mVoiceBtn = null;
        target.mVoiceBtnRing = null;
        target.mVoiceRecordWave = null;
        target.mVoiceBtnTeamEndMask = null;
    }
}
