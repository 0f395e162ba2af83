/*
 * Contract for a queue-based speech player over items of type M.
 */
package cn.obnotra.iov.app.messages.voice.msc.synthesizer;

public interface ITtsPlayer<M> {
    void addQueue(M m);
    void play();
    boolean isPlaying();
    M getPlayM();
    void cancel();
    void destroy();
}
