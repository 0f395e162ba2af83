/*
 * Chat-screen form of the press-to-record controller, which adds a full-screen prompt popup with
 * an animated image. The popup is created lazily by whichever of show or dismiss runs first.
 * showRecordPromptView attaches it to the activity's decor view and starts the animation, and
 * dismissRecordPromptView stops the animation and removes it.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.mitenix.peldeno3.R;

/**
 * 聊天界面语音录制管理类。<br/>
 * 显示语音录制引导图，录制语音按钮点击反馈。
 */
public class ChatVoiceRecordController extends BaseVoiceRecordController {
    private PopupWindow mStartRecordView;

    public ChatVoiceRecordController(Activity activity, VoiceButtonView voiceButton,
                                     VoiceRecordListener listener) {
        // No AudioCallback is passed, and showDialog true makes the base show its blocking dialog
        // while encoding.
        super(activity, voiceButton, listener, null, true);
    }

    private void initStartRecordView() {
        View recordPromptView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_start_record_voice, null);
        // The popup fills the screen but is created non-focusable, so it does not take input focus
        // from the activity window.
        mStartRecordView = new PopupWindow(recordPromptView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
    }

    public void showRecordPromptView() {
        if (mStartRecordView == null) {
            initStartRecordView();
        }

        // Anchoring to the decor view requires the activity window to be attached when this is
        // called.
        mStartRecordView.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        Drawable drawable = mStartRecordView.getContentView()
                .findViewById(R.id.voice_start_record_status_anim).getBackground();
        // The animation runs only when the view's background is an AnimationDrawable; any other
        // background is shown as it is.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        mStartRecordView.getContentView().invalidate();
    }

    public void dismissRecordPromptView() {
        // Dismissing before any show still builds the popup, so the view lookups below never run
        // against a null window.
        if (mStartRecordView == null) {
            initStartRecordView();
        }

        Drawable drawable = mStartRecordView.getContentView()
                .findViewById(R.id.voice_start_record_status_anim).getBackground();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        mStartRecordView.dismiss();
    }
}
