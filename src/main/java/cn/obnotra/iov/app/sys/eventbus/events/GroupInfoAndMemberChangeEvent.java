/*
 * Event listing group ids whose info or members changed. Like the group-chat events, it copies ids
 * into its own HashSet and hands that set out directly from the getter.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

public class GroupInfoAndMemberChangeEvent {

    private final HashSet<String> mGroupIds;

    public GroupInfoAndMemberChangeEvent(String groupId) {
        mGroupIds = new HashSet<>();
        // A null id yields an empty set rather than a set holding null.
        if (groupId != null) {
            mGroupIds.add(groupId);
        }
    }

    public GroupInfoAndMemberChangeEvent(Set<String> groupIds) {
        mGroupIds = new HashSet<>();
        // A null set also yields an empty set, so getGroupIds() does not return null.
        if (groupIds != null) {
            mGroupIds.addAll(groupIds);
        }
    }

    /**
     * Returns the internal set, so edits made by one subscriber are seen by others.
     */
    public Set<String> getGroupIds() {
        return mGroupIds;
    }
}
