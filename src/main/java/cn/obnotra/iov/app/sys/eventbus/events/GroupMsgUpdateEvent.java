/*
 * Event listing updated group message ids. Constructors copy ids into a fresh HashSet, so
 * duplicates collapse, and getMsgIds() returns that internal set.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

public class GroupMsgUpdateEvent {

    private final HashSet<String> mMsgIds;

    public GroupMsgUpdateEvent(String msgId) {
        mMsgIds = new HashSet<>();
        // A null id leaves the set empty instead of storing null; a null set is handled the same
        // way below.
        if (msgId != null) {
            mMsgIds.add(msgId);
        }
    }

    public GroupMsgUpdateEvent(Set<String> msgIds) {
        mMsgIds = new HashSet<>();
        if (msgIds != null) {
            mMsgIds.addAll(msgIds);
        }
    }

    public Set<String> getMsgIds() {
        return mMsgIds;
    }
}
