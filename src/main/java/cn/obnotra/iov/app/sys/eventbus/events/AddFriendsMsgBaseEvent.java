/*
 * Shared base for the add-friend message events. Both constructors copy ids into a fresh HashSet,
 * so duplicate ids collapse and later edits to the caller's set don't reach the event.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

public abstract class AddFriendsMsgBaseEvent {

    private final HashSet<String> mMsgIds;

    public AddFriendsMsgBaseEvent(String msgId) {
        mMsgIds = new HashSet<>();
        // A null id leaves the set empty rather than storing null.
        if (msgId != null) {
            mMsgIds.add(msgId);
        }
    }

    public AddFriendsMsgBaseEvent(Set<String> msgIds) {
        mMsgIds = new HashSet<>();
        if (msgIds != null) {
            mMsgIds.addAll(msgIds);
        }
    }

    /**
     * Returns the internal set, not a copy, so any holder of this event that edits it changes what
     * every other holder sees.
     */
    public Set<String> getMsgIds() {
        return mMsgIds;
    }
}
