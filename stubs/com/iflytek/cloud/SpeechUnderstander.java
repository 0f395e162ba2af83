// Stand-in for the iFlytek speech SDK's SpeechUnderstander: a cloud service and a microphone that can't be had
// here: init succeeds, and understanding ends through the listener with the "no speech" error (see SpeechStandIn).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUnderstander extends SpeechStandIn {

    private SpeechUnderstander() {
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        SpeechUnderstander understander = new SpeechUnderstander();
        understander.reportInit(listener);
        return understander;
    }

    public int startUnderstanding(final SpeechUnderstanderListener listener) {
        listen(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        }, new Runnable() {
            @Override
            public void run() {
                sessionEnded();
                listener.onEndOfSpeech();
                listener.onError(SpeechError.noSpeech());
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopUnderstanding() {
        stopSession();
    }

    public void cancel() {
        cancelSession();
    }

    public boolean isUnderstanding() {
        return inSession();
    }
}
