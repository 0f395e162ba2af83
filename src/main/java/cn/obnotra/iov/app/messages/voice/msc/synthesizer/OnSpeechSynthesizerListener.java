package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

/**
 * Callbacks that MscTtsControl raises for init, start, progress, completion, stop and errors.
 */
public interface OnSpeechSynthesizerListener {
    void initSpeechSuccess();
    void onSpeechStart();
    void onSpeakProgress(int bufferProgress, int speakProgress);
    void onSpeechComplete();
    void onSpeechStop();
    void onSpeechError(String error);
}
