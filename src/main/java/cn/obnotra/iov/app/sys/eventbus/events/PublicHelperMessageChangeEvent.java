/*
 * Event that wraps one Message, set once at construction, so receivers learn it changed.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.data.content.Message;

/**
 * 告知调用处消息有变化
 */
public class PublicHelperMessageChangeEvent {
    private final Message message;

    public PublicHelperMessageChangeEvent(Message msg) {
        message = msg;
    }

    public Message getMessage() {
        return message;
    }
}
