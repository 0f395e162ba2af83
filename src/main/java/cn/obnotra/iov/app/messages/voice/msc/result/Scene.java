/*
 * Plain data holder pairing an integer scene type with a single key.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

public class Scene {
    public int type;
    public String key;

    public Scene(int type, String key) {
        this.type = type;
        this.key = key;
    }

    public Scene(){

    }
}
