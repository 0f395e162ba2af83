/*
 * Has no fields and no payload, so the event's type alone carries the signal.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * 这是一个消息类，刷新消息
 */
public class KplayRefershEvent {
    public KplayRefershEvent(){

    }
}
