/*
 * Event carrying one message id in a package-private field, read through getMsgId().
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class MessageIdForXunFeiEvent {

    String msgId;

    public MessageIdForXunFeiEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
