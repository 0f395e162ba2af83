/*
 * Generic lifecycle contract for a speech engine wrapper, typed by the listener it reports to.
 * MscSpeechRecognizerControl implements it, and there isSpeech() means the recognizer is currently
 * listening.
 */
package cn.obnotra.iov.app.messages.voice.msc.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * The interface of controlling speech.
 */
public interface ISpeechControl<Listener> {

    public void onCreate(@NonNull Bundle saveInstance);

    public void setSpeechListener(Listener listener);

    public void initSpeech();

    public void startSpeech();

    public void cancelSpeech();

    public void stopSpeech();

    public void destroySpeech();

    public boolean isSpeech();
}
