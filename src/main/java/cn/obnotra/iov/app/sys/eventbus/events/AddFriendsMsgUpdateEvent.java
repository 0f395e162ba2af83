/*
 * Subclass of AddFriendsMsgBaseEvent that adds no state; its class alone separates it from the add
 * and delete variants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class AddFriendsMsgUpdateEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgUpdateEvent(String msgId) {
        super(msgId);
    }

    public AddFriendsMsgUpdateEvent(Set<String> msgIds) {
        super(msgIds);
    }
}
