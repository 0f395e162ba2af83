/*
 * Field-less marker event; its type alone is the signal to subscribers.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class AddFriendsMsgUnreadChangeEvent {
}
