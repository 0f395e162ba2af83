/*
 * Event carrying one message server id, fixed at construction and returned by getMessageId.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class VoicePlayRestart {

    private String msdId;

    public VoicePlayRestart(String msgserverId){
        this.msdId = msgserverId;
    };

    public String getMessageId(){
        return msdId;
    }
}
