/*
 * Adds recognizer-only steps to the speech lifecycle: attaching a renderer and running its work,
 * switching semantic results, and recognizing a supplied audio buffer.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.base.ISpeechControl;

public interface ISpeechRecognizerControl<Listener> extends ISpeechControl<Listener> {

    public void setSpeechRenderer(IRecognizerRenderer renderer);

    public void doWorkForRenderer();

    public void setSemantic(boolean isOpen);

    public void startAudioSpeech(byte[] audio);
}
