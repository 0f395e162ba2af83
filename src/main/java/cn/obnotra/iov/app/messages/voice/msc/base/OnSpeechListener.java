/*
 * Callbacks a speech control reports to: init success, session start and end, volume levels, a
 * SpeechResult, or failure, cancellation and error text.
 */
package cn.obnotra.iov.app.messages.voice.msc.base;

public interface OnSpeechListener<R> {

    public void initSpeechSuccess();

    public void onSpeechSuccess(SpeechResult results);

    public void onSpeechFailed();

    public void onSpeechStart();

    public void onSpeechCancel();

    public void onSpeechComplete();

    public void onVolumeChanged(int volume, byte[] data);

    public void onSpeechError(String errorDescription);
}
