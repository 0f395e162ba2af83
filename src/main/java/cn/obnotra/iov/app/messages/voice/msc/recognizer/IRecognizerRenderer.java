package cn.obnotra.iov.app.messages.voice.msc.recognizer;

import cn.obnotra.iov.app.messages.voice.msc.util.Parameter;

/**
 * The interface of renderer of speech recognizer, control creating grammar,
 * updating lexicon and so on.
 */
public interface IRecognizerRenderer<T, S> {

    public S getObject();

    public Parameter getParameters();

    /**
     * doWorkForRenderer applies getParameters() to the recognizer before calling this.
     */
    public void doWork(T t);
}
