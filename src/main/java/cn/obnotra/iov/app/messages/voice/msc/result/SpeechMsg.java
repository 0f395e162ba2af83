/*
 * Plain data holder for a speech message's fields and its Scene.
 */
package cn.obnotra.iov.app.messages.voice.msc.result;

public class SpeechMsg {
    public String type;
    public String isplayable;
    public String endLoc;
    public String receiveTxt;
    public String sendTxt;
    public Scene scene;
}
