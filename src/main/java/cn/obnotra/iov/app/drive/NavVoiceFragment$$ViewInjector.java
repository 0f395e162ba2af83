/*
 * Binds a NavVoiceFragment's text views, speak view and chat list to the views found in source,
 * and routes taps on the speak view to record() and taps on the close button to onClick(); reset
 * clears the bound fields afterwards.
 */
package cn.obnotra.iov.app.drive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.SpeakView;
import cn.mitenix.peldeno3.R;

public class NavVoiceFragment$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id, and the quoted string names the field or method
   * that needs it, for the error raised when the id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.drive.NavVoiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recording_des_tv, "field 'mRecordingDesTv'");
    target.mRecordingDesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.voice_click_end_text, "field 'mClickEndText'");
    target.mClickEndText = (TextView) view;
    // The speak view is both stored in a field and given a listener.
    view = finder.findRequiredView(source, R.id.speak_view, "field 'mSpeakView' and method 'record'");
    target.mSpeakView = (SpeakView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.record();
        }
      });
    view = finder.findRequiredView(source, R.id.chat_recycle_view, "field 'mChatRecycleView'");
    target.mChatRecycleView = (RecyclerView) view;
    // The close button is not stored anywhere; it only gets a listener.
    view = finder.findRequiredView(source, R.id.close_recording_btn, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only the four fields are nulled; the click listeners stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.drive.NavVoiceFragment target) {
    target.mRecordingDesTv = null;
    target.mClickEndText = null;
    target.mSpeakView = null;
    target.mChatRecycleView = null;
  }
}
