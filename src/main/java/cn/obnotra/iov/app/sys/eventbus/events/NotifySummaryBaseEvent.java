/*
 * Base for the notify-summary events, left concrete rather than abstract. Constructors copy types
 * into a fresh HashSet, and getTypes() returns that internal set.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.HashSet;
import java.util.Set;

public class NotifySummaryBaseEvent {

    private final HashSet<String> mTypes;

    public NotifySummaryBaseEvent(String type) {
        mTypes = new HashSet<>();
        // A null type leaves the set empty instead of storing null; a null set is handled the same
        // way below.
        if (type != null) {
            mTypes.add(type);
        }
    }

    public NotifySummaryBaseEvent(Set<String> types) {
        mTypes = new HashSet<>();
        if (types != null) {
            mTypes.addAll(types);
        }
    }

    public Set<String> getTypes() {
        return mTypes;
    }
}
