// Stand-in for the iFlytek speech SDK's SpeechRecognizer: a cloud service and a microphone that can't be had
// here: init succeeds, listening ends through the listener with the "no speech" error (see SpeechStandIn),
// audio written to it is kept (getWrittenAudio), grammar and lexicon builds succeed with the names given.
package com.iflytek.cloud;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class SpeechRecognizer extends SpeechStandIn {

    private final ByteArrayOutputStream mAudio = new ByteArrayOutputStream();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.reportInit(listener);
        return recognizer;
    }

    public int startListening(final RecognizerListener listener) {
        mAudio.reset();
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

    public int writeAudio(byte[] buffer, int offset, int length) {
        // Bytes are only kept here and never recognized, so listening still ends with no speech,
        // unlike the real SDK.
        mAudio.write(buffer, offset, length);
        return ErrorCode.SUCCESS;
    }

    public byte[] getWrittenAudio() {
        return mAudio.toByteArray();
    }

    public void stopListening() {
        stopSession();
    }

    public void cancel() {
        cancelSession();
    }

    public boolean isListening() {
        return inSession();
    }

    public int buildGrammar(String grammarType, String grammarContent, final GrammarListener listener) {
        // Built locally from the content's hash, so no grammar is ever rejected, as the real SDK
        // can reject one.
        final String grammarId = grammarType + "_" + Integer.toHexString(String.valueOf(grammarContent).hashCode());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBuildFinish(grammarId, null);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public int updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLexiconUpdated(lexiconName, null);
            }
        });
        return ErrorCode.SUCCESS;
    }
}
