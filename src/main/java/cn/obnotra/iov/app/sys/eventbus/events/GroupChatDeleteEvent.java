/*
 * Group-chat delete event that also records whether the affected group ids are known.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class GroupChatDeleteEvent extends GroupChatBaseEvent {

    /**
     * True for both id-taking constructors, even if the argument was null and the set ended up
     * empty.
     */
    private final boolean isKnowAffectedItems;

    public boolean isKnowAffectedItems() {
        return isKnowAffectedItems;
    }

    public GroupChatDeleteEvent(String groupId) {
        super(groupId);
        isKnowAffectedItems = true;
    }

    public GroupChatDeleteEvent(Set<String> groupIds) {
        super(groupIds);
        isKnowAffectedItems = true;
    }

    /**
     * The no-arg form gives an empty set with isKnowAffectedItems() false; the cast picks the
     * String constructor because a bare null would be ambiguous between String and Set.
     */
    public GroupChatDeleteEvent() {
        super((String) null);
        isKnowAffectedItems = false;
    }
}
