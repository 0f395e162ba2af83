/*
 * Subclass of AddFriendsMsgBaseEvent that adds no state; subscribers tell it apart from the delete
 * and update variants by class alone.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class AddFriendsMsgAddEvent extends AddFriendsMsgBaseEvent {

    public AddFriendsMsgAddEvent(String msgId) {
        super(msgId);
    }

    public AddFriendsMsgAddEvent(Set<String> msgIds) {
        super(msgIds);
    }
}
