/*
 * Event describing added group messages: the set of affected group ids plus a map from each
 * message id to its group id. Both constructors copy into fresh collections, and both getters
 * return those internal collections directly.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GroupMsgAddEvent {

    private final HashSet<String> mGroupIds;
    private final HashMap<String, String> mMsgIdToGroupId;

    public GroupMsgAddEvent(String msgId, String groupId) {
        mGroupIds = new HashSet<>();
        mMsgIdToGroupId = new HashMap<>();
        // Both ids must be non-null or the set and the map stay empty together, so neither one
        // holds an entry the other lacks.
        if (msgId != null && groupId != null) {
            mGroupIds.add(groupId);
            mMsgIdToGroupId.put(msgId, groupId);
        }
    }

    public GroupMsgAddEvent(Set<String> groupIds, Map<String, String> msgIdToGroupId) {
        mGroupIds = new HashSet<>();
        mMsgIdToGroupId = new HashMap<>();
        // Null in either argument drops both. Otherwise the two are copied as given, with no check
        // that the set matches the map's values; for example, set {g1} with map {m1→g2} is kept
        // unchanged.
        if (groupIds != null && msgIdToGroupId != null) {
            mGroupIds.addAll(groupIds);
            mMsgIdToGroupId.putAll(msgIdToGroupId);
        }
    }

    public Set<String> getGroupIds() {
        return mGroupIds;
    }

    public Map<String, String> getMsgIdToGroupId() {
        return mMsgIdToGroupId;
    }
}
