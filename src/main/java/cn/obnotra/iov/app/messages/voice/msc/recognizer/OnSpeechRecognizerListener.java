/*
 * OnSpeechListener bound to RecognizerResult, with no methods added; it is the recognizer
 * control's callback type.
 */
package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.base.OnSpeechListener;

import com.iflytek.cloud.RecognizerResult;

public interface OnSpeechRecognizerListener extends OnSpeechListener<RecognizerResult> {

}
