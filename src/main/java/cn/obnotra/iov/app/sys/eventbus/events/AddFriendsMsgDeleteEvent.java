/*
 * Subclass of AddFriendsMsgBaseEvent that adds no state; its class alone separates it from the add
 * and update variants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class AddFriendsMsgDeleteEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgDeleteEvent(String msgId) {
        super(msgId);
    }

    public AddFriendsMsgDeleteEvent(Set<String> msgIds) {
        super(msgIds);
    }
}
