/*
 * Holder filled by the recognizer control with the raw result JSON, any extracted text and a type
 * tag.
 */
package cn.obnotra.iov.app.messages.voice.msc.base;

/**
 * The speech result.
 */
public class SpeechResult {

    public String result;

    public String text;

    public String type;
}
