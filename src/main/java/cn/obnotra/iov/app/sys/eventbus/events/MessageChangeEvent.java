/*
 * Immutable event holding the changed Message by reference, so subscribers see the same object the
 * poster holds.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

public class MessageChangeEvent{

    private final Message message;

    public MessageChangeEvent(Message msg){
        message = msg;
    }

    public Message getMessage(){
        return message;
    }
}
