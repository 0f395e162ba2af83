/*
 * Callbacks through which a speech understanding control reports initialization, start, cancel,
 * completion, a successful SpeechResult, a failure without detail, or an error with a message.
 */
package cn.obnotra.iov.app.messages.voice.msc.understander;

import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;

public interface OnSpeechTextListener {
    /**
     * 初始化成功
     */
    void initSpeechSuccess();

    /**
     * 开始录音
     */
    void onSpeechStart();

    /**
     * 取消录音
     */
    void onSpeechCancel();

    /*
     * 说话结束
     */
    void onSpeechComplete();

    /**
     * 语音识别成功
     */
    void onSpeechSuccess(SpeechResult data);

    /**
     * 语音识别失败
     */
    void onSpeechFailed();

    /**
     * 语音识别错误
     */
    void onSpeechError(String message);
}
