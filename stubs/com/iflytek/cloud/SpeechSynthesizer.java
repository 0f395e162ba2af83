// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: the synthesis service can't be had here, so speaking a
// text reports, on the main looper, its beginning, full buffer and speak progress over the text, and completion.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer extends SpeechStandIn {

    private Runnable mSpeaking;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.reportInit(listener);
        return synthesizer;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        final int length = text == null ? 0 : text.length();
        mSpeaking = new Runnable() {
            @Override
            public void run() {
                mSpeaking = null;
                listener.onSpeakBegin();
                // Progress jumps straight to 100 with no audio played; the real synthesizer
                // reports rising progress while it buffers and plays.
                listener.onBufferProgress(100, 0, length, null);
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        };
        mHandler.post(mSpeaking);
        return ErrorCode.SUCCESS;
    }

    public void stopSpeaking() {
        if (mSpeaking != null) {
            mHandler.removeCallbacks(mSpeaking);
            mSpeaking = null;
        }
    }

    public boolean isSpeaking() {
        return mSpeaking != null;
    }
}
