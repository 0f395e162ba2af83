/*
 * Subclass of GroupChatBaseEvent that adds no state; its class alone separates it from the update
 * and delete variants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class GroupChatAddEvent extends GroupChatBaseEvent {

    public GroupChatAddEvent(String groupId) {
        super(groupId);
    }

    public GroupChatAddEvent(Set<String> groupIds) {
        super(groupIds);
    }
}
