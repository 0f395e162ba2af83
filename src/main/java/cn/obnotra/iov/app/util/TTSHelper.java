/*
 * Wraps TextToSpeech so callers can ask for speech before the engine's asynchronous init is done:
 * early requests are parked in mPendingText and spoken from onInit, and each finished utterance is
 * reported to the listener. destroy must be the last call, since it shuts the engine down.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Speaks text with the system text-to-speech engine. Text asked for before the engine is ready is
 * spoken once it is.
 */
public class TTSHelper {
    private static final String TAG = TTSHelper.class.getSimpleName();
    private static final String UTTERANCE_ID = "tts_helper";

    /**
     * Told when an utterance ends.
     */
    public interface OnSpeakListener {
        void onSpeakCompleted();
    }

    private final TextToSpeech mTts;
    private final OnSpeakListener mListener;
    private boolean mReady;
    /**
     * Holds only the latest request made before init; each earlier one is overwritten, and
     * stopSpeaking clears it.
     */
    private String mPendingText;

    public TTSHelper(Context context, OnSpeakListener listener) {
        mListener = listener;
        // The application context keeps the engine from holding on to the caller's context.
        mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On failure mReady stays false, so later startSpeaking calls are only parked and
                // nothing is spoken.
                if (status != TextToSpeech.SUCCESS) {
                    Log.w(TAG, "tts init failed:" + status);
                    return;
                }
                mTts.setLanguage(Locale.CHINA);
                // mReady is set before the pending text is replayed; otherwise startSpeaking would
                // park that text again.
                mReady = true;
                if (mPendingText != null) {
                    startSpeaking(mPendingText);
                    mPendingText = null;
                }
            }
        });
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (mListener != null) {
                    mListener.onSpeakCompleted();
                }
            }

            @Override
            public void onError(String utteranceId) {
                // Errors are only logged, so the listener hears nothing for a failed utterance.
                Log.w(TAG, "tts error");
            }
        });
    }

    /**
     * Replaces whatever is being spoken.
     */
    public void startSpeaking(String text) {
        if (MyTextUtils.isBlank(text)) {
            return;
        }
        if (!mReady) {
            mPendingText = text;
            return;
        }
        // QUEUE_FLUSH drops whatever is playing or queued, and the single fixed utterance id means
        // onDone cannot tell utterances apart.
        mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID);
    }

    public void stopSpeaking() {
        mPendingText = null;
        if (mReady) {
            mTts.stop();
        }
    }

    public void destroy() {
        stopSpeaking();
        mTts.shutdown();
    }
}
