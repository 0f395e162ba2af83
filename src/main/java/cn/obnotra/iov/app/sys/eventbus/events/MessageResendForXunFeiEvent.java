/*
 * Event pairing a message text with its message id; both are stored as given and exposed only
 * through getters.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class MessageResendForXunFeiEvent {

    private String msg;
    private String msgId;

    public MessageResendForXunFeiEvent(String msg,String msgId) {
        this.msg = msg;
        this.msgId = msgId;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }
}
