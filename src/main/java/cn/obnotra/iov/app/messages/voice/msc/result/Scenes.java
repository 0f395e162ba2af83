/*
 * Plain data holder pairing an integer scene type with several keys.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

public class Scenes {
    public int type;
    public String[] keys;
}
