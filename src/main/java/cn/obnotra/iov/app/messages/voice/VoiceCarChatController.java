/*
 * A push-to-talk controller that connects touches on a voice button to a speech recognizer, and
 * also drives a separate text speech engine. Both report to one listener. A touch starts
 * recognition when none is running. The recognizer then calls back into this class, which opens
 * the recording dialog on start, feeds it volume data, switches it to loading on completion and
 * closes it on any end state. Each listener call carries a tag naming the engine that produced it.
 * The dialog is created lazily and reused across sessions.
 */
package cn.obnotra.iov.app.messages.voice;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.MscSpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.OnSpeechRecognizerListener;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.UserWordRenderer;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.understander.MscSpeechUDControl;
import cn.obnotra.iov.app.messages.voice.msc.understander.OnSpeechTextListener;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;

public class VoiceCarChatController implements OnSpeechRecognizerListener{

    private MscSpeechRecognizerControl mRecognizerControl;

    private MscSpeechUDControl mMscSpeechTextControl;

    private VoiceCarChatListener mVoiceCarChatListener;

    private Activity mActivity;

    private SpeechingView mSpeechingView;

    private ArrayList<TipText> mTipTexts = new ArrayList<>();

    /**
     * Concatenation of every audio chunk in the current recognition session, reset when a new
     * session starts.
     */
    private byte[] mVoiceBytes = new byte[0];

    /**
     * Tags passed to the listener so receivers can tell recognizer callbacks from text engine
     * callbacks.
     */
    public static final String XUN_FEI_MSC_SPEECH_RECOGNIZER = "XUN_FEI_MSC_SPEECH_RECOGNIZER";
    public static final String XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER =
            "XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER";

    /**
     * Text engine callbacks never touch the dialog; they only forward to the listener with the
     * text tag. The init, start and complete events are ignored.
     */
    private OnSpeechTextListener listener = new OnSpeechTextListener() {
        @Override
        public void initSpeechSuccess() {

        }

        @Override
        public void onSpeechStart() {

        }

        @Override
        public void onSpeechSuccess(SpeechResult result) {
            SpeechMsg speechMsg = ResultUtil.filterResult(result, false);
            // Text engine results are marked "0" and recognizer results "1", so receivers can tell
            // them apart by this field alone.
            speechMsg.isplayable = "0";
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordSuccess(speechMsg, XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }

        @Override
        public void onSpeechComplete() {

        }

        @Override
        public void onSpeechFailed() {
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordFailed(XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }

        @Override
        public void onSpeechCancel() {
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordCancel(XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }

        @Override
        public void onSpeechError(String Error) {
            if (mVoiceCarChatListener != null) {
                mVoiceCarChatListener.onVoiceRecordError(Error, XUN_FEI_MSC_TEXT_SPEECH_RECOGNIZER);
            }
        }
    };


    public VoiceCarChatController(Activity activity, ImageView voiceButton, VoiceCarChatListener voiceCarChatListener) {
        mActivity = activity;
        mVoiceCarChatListener = voiceCarChatListener;
        // Tips are read from preferences only once here, so later changes to the stored tips are
        // not seen by this instance.
        mTipTexts = SharedPreferencesUtils.getCarChatVoiceTip(mActivity);
        init();

        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The scene config request is made on this controller's first touch event only,
                // not on every recording.
                if(isFirst){
                    isFirst = false;
                    CommonDataWebService.getInstance().getSpeechRecognitionSceneConfig();
                }
                // Every touch action of a gesture passes through here. The isSpeech check keeps
                // later events of the same gesture from starting a second session.
                if (mRecognizerControl != null && !mRecognizerControl.isSpeech()) {
                    mRecognizerControl.setSemantic(true);
                    mRecognizerControl.startSpeech();
                }

                // Returning false leaves the event unconsumed, so the button's other handlers
                // still receive it.
                return false;
            }
        });
    }

    private void init() {
        String userWords = SharedPreferencesUtils.getCarChatVoiceGMContent(mActivity);
        // This controller is the recognizer's listener, which is how the recognizer callbacks
        // below are reached.
        mRecognizerControl = new MscSpeechRecognizerControl(mActivity, null, this);
        mRecognizerControl.setSpeechRenderer(new UserWordRenderer(userWords));

        mMscSpeechTextControl = new MscSpeechUDControl(mActivity, null, listener);

    }

    public void showSpeechingView() {
        if (mSpeechingView == null) {
            mSpeechingView = new SpeechingView(mActivity, this);
        }
        mSpeechingView.setView(mTipTexts);
        mSpeechingView.show();
    }

    public void startSpeechText(String text) {
        // A running text session is cancelled first, so at most one is active at a time.
        if (isTextSpeeching()) {
            mMscSpeechTextControl.cancelSpeech();
        }
        mMscSpeechTextControl.startSpeech(text);
    }

    public boolean isTextSpeeching() {
        return mMscSpeechTextControl.isSpeech();
    }

    public void cancelSpeech() {
        mRecognizerControl.cancelSpeech();
    }

    public void stopSpeech() {
        mRecognizerControl.stopSpeech();
    }

    public void destroyControl() {
        // The listener is told before both engines are released.
        mVoiceCarChatListener.onVoiceRecordDestroy();
        mRecognizerControl.destroySpeech();
        mMscSpeechTextControl.destroySpeech();
    }


    @Override
    public void initSpeechSuccess() {
        // Once the recognizer is ready, it applies the user-word renderer set in init.
        mRecognizerControl.doWorkForRenderer();
    }

    @Override
    public void onSpeechStart() {
        // Starting with an empty buffer keeps audio from an earlier session out of this one.
        mVoiceBytes = new byte[0];
        showSpeechingView();
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordStart();
        }
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        // ArrayUtils.addAll returns a new array holding both parts, so the whole buffer is copied
        // each time. After two 1280-byte chunks the buffer holds 2560 bytes.
        mVoiceBytes = ArrayUtils.addAll(mVoiceBytes, data);
        // Relies on onSpeechStart having created the dialog, which has no null guard here.
        mSpeechingView.setVolume(volume, data);
    }

    @Override
    public void onSpeechComplete() {
        mSpeechingView.completeSpeech();
    }

    @Override
    public void onSpeechSuccess(SpeechResult result) {
        // The listener receives the result before the dialog is closed.
        SpeechMsg speechMsg = ResultUtil.filterResult(result, true);
        speechMsg.isplayable = "1";
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordSuccess(speechMsg, XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
    }

    @Override
    public void onSpeechCancel() {
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordCancel(XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
    }

    @Override
    public void onSpeechFailed() {
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordFailed(XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
    }

    @Override
    public void onSpeechError(String Error) {
        if (mSpeechingView != null) {
            mSpeechingView.dismiss();
        }
        if (mVoiceCarChatListener != null) {
            mVoiceCarChatListener.onVoiceRecordError(Error, XUN_FEI_MSC_SPEECH_RECOGNIZER);
        }
    }

    /**
     * Every callback except start and destroy receives one of the two tags.
     */
    public interface VoiceCarChatListener {
        void onVoiceRecordStart();

        void onVoiceRecordSuccess(SpeechMsg speechMsg,String type);

        void onVoiceRecordFailed(String type);

        void onVoiceRecordCancel(String type);

        void onVoiceRecordError(String error,String type);

        void onVoiceRecordDestroy();
    }

    private boolean isFirst = true;
    /**
     * One tip entry, a key and a text, loaded from preferences and shown in the dialog.
     */
    public class TipText {
        String key;
        String text;
    }

}
