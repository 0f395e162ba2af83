/*
 * Full-screen recording dialog that shows up to four sample phrases, a waveform and a finish
 * label, and passes its button taps to the controller that owns it. Showing it sets the label to
 * the speaking prompt, starts the wave, and schedules a runnable that turns the label into the
 * tap-to-complete prompt two seconds later. The finish tap works only once that prompt is showing.
 * Completing or dismissing cancels the pending runnable, so the label is not overwritten
 * afterwards.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.peldeno3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class SpeechingView extends Dialog {

    private Context mContext;
    private VoiceCarChatController mVoiceCarChatController;
    /**
     * Bound to the main looper, so the label change posted from show runs on the UI thread.
     */
    private final Handler mHandler;

    private TextView mTip1;
    private TextView mTip2;
    private TextView mTip3;
    private TextView mTip4;
    private TextView mFinish;
    private AudioMiView mMiView;

    /**
     * The layout must contain all four tip views, the finish label, the wave view and the back
     * button, because each is used here without a null check.
     */
    public SpeechingView(Context context, int resLayout, int dialogStyle,
                         final VoiceCarChatController voiceCarChatController) {
        super(context,dialogStyle);

        this.mContext = context;
        mVoiceCarChatController = voiceCarChatController;
        this.mHandler = new Handler(Looper.getMainLooper());
        setContentView(resLayout);
        mTip1 = (TextView) findViewById(R.id.you_can_say_1);
        mTip2 = (TextView) findViewById(R.id.you_can_say_2);
        mTip3 = (TextView) findViewById(R.id.you_can_say_3);
        mTip4 = (TextView) findViewById(R.id.you_can_say_4);

        mFinish = (TextView) findViewById(R.id.finish);
        mMiView = (AudioMiView) findViewById(R.id.waveView);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel rather than stop, so the recording is dropped instead of being submitted
                // for a result.
                voiceCarChatController.cancelSpeech();
                dismiss();
            }
        });

        mFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text doubles as state. It equals the complete prompt only after
                // mClickCompleteRunnable has run, so taps in the first two seconds after show, or
                // after completeSpeech, do nothing.
                if (mContext.getResources().getString(R.string.click_complete)
                        .equals(mFinish.getText())) {
                    voiceCarChatController.stopSpeech();
                    completeSpeech();
                }

            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    public SpeechingView(Context context, VoiceCarChatController voiceCarChatController) {
        this(context, R.layout.view_car_chat_start_record_voice,
                R.style.Theme_dialog, voiceCarChatController);
        // Taps outside the dialog cannot close it, so a recording ends only through the buttons,
        // the back key or the controller's callbacks.
        this.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // The context is cast to Activity here, so the dialog must be built with an Activity.
        // Nothing is shown while that activity is finishing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
        mFinish.setText(mContext.getResources().getString(R.string.please_speaking));
        // With SHOW_SECOND at 2000, a show at t=0 flips the label to the complete prompt at about
        // t=2000 ms, unless completeSpeech or dismiss removes the runnable first.
        mHandler.postDelayed(mClickCompleteRunnable, SHOW_SECOND);

        // The wave starts about 50 ms later through the wave view's own queue, not inside this
        // call.
        mMiView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMiView.startWave();
            }
        }, 50);

    }

    public void setVolume(int volume, byte[] data) {
        mMiView.onVolume(volume, data);
    }

    /**
     * Removing the runnable first stops a late tick from replacing the progress text and enabling
     * the finish tap again.
     */
    public void completeSpeech() {
        mHandler.removeCallbacks(mClickCompleteRunnable);
        mFinish.setText(mContext.getResources().getString(R.string.progress_speaking));
        mMiView.startLoading();
    }

    /**
     * Reached both directly and through the dialog's cancel handling. It stops the wave and drops
     * any pending label change before the window closes.
     */
    public void dismiss() {
        mMiView.completeWave();
        if(mHandler != null) {
            mHandler.removeCallbacks(mClickCompleteRunnable);
        }
        super.dismiss();
    }

    /**
     * A null list leaves every tip view untouched.
     */
    public void setView(ArrayList<VoiceCarChatController.TipText> mTipTexts) {
        if (mTipTexts != null) {
            ArrayList<VoiceCarChatController.TipText> list =
                    new ArrayList<>();
            int size = mTipTexts.size();
            if (size > 4) {
                // pick 4 distinct tips at random
                HashSet<Integer> integers = new HashSet<>();
                int countRandom;
                Random random;
                // Four distinct indices are drawn. Size is at least five here, so four distinct
                // values exist and the loop ends. For example, with size 6 the draws 2, 5, 2, 0, 3
                // pick tips 2, 5, 0 and 3.
                for (int i = 0 ; i < 4; i++) {
                    random = new Random();
                    countRandom = random.nextInt(size);
                    if (!integers.contains(countRandom)) {
                        integers.add(countRandom);
                        list.add(mTipTexts.get(countRandom));
                    } else {
                        // Undoes this step, so a repeated index is drawn again instead of being
                        // counted.
                        i--;
                    }
                }
            } else {
                list.addAll(mTipTexts);
            }
            // Each list position fills the tip view at the same position. With fewer than four
            // entries, the remaining views keep their earlier text. The default branch is never
            // reached, because the list holds at most four.
            for (int i = 0 ; i < list.size();i++) {
                switch (i) {
                    case 0:
                        mTip1.setText(highlightString(list.get(0).key, list.get(0).text));
                        break;
                    case 1:
                        mTip2.setText(highlightString(list.get(1).key, list.get(1).text));
                        break;
                    case 2:
                        mTip3.setText(highlightString(list.get(2).key, list.get(2).text));
                        break;
                    case 3:
                        mTip4.setText(highlightString(list.get(3).key, list.get(3).text));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private SpannableStringBuilder highlightString(String text, String key) {
        return ViewUtils.highlightString(text, key, mContext.getResources()
                .getColor(R.color.search_keywords_match_result));
    }

    private static final int SHOW_SECOND = 2000;

    private Runnable mClickCompleteRunnable = new Runnable() {
        @Override
        public void run() {
           mFinish.setText(mContext.getResources().getString(R.string.click_complete));
        }
    };

    @Override
    public void onBackPressed() {
        // The default back handling cancels the dialog, which goes through dismiss; recognition is
        // cancelled after that.
        super.onBackPressed();
        mVoiceCarChatController.cancelSpeech();
    }
}
