/*
 * Event describing received messages as a set of group ids plus a map from message id to group id.
 * The constructor copies both into fresh collections, and the getters return those internal
 * collections.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MessageReceiverEvent {

    private final HashSet<String> mGroupIds;
    private final HashMap<String, String> mMsgIdToGroupId;

    public MessageReceiverEvent(Set<String> groupIds, Map<String, String> msgIdToGroupId) {
        mGroupIds = new HashSet<>();
        mMsgIdToGroupId = new HashMap<>();
        // Null in either argument leaves both collections empty, so subscribers can iterate
        // without null checks. Non-null inputs are copied as given, with no check that the set
        // matches the map's values.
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
