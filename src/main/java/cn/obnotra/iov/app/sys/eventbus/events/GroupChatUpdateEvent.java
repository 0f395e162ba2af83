/*
 * Subclass of GroupChatBaseEvent that adds no state; its class alone separates it from the add and
 * delete variants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class GroupChatUpdateEvent extends GroupChatBaseEvent {

    public GroupChatUpdateEvent(String groupId) {
        super(groupId);
    }

    public GroupChatUpdateEvent(Set<String> groupIds) {
        super(groupIds);
    }
}
