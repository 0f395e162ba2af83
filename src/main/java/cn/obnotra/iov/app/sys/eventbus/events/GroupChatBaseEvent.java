/*
 * Shared base for the group-chat events. Both constructors copy group ids into a fresh HashSet, so
 * duplicates collapse and the caller's collection is not retained.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

public abstract class GroupChatBaseEvent {

    private final HashSet<String> mGroupIds;

    public GroupChatBaseEvent(String groupId) {
        mGroupIds = new HashSet<>();
        // A null group id leaves the set empty instead of storing null.
        if (groupId != null) {
            mGroupIds.add(groupId);
        }
    }

    public GroupChatBaseEvent(Set<String> groupIds) {
        mGroupIds = new HashSet<>();
        if (groupIds != null) {
            mGroupIds.addAll(groupIds);
        }
    }

    /**
     * Returns the internal set, not a copy; edits are visible to every holder of the event.
     */
    public Set<String> getGroupIds() {
        return mGroupIds;
    }
}
