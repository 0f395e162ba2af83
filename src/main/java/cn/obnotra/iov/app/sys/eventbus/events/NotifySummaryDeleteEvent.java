/*
 * Notify-summary delete event; besides the one-type and many-type forms, it has a no-arg form that
 * yields an empty type set.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class NotifySummaryDeleteEvent extends NotifySummaryBaseEvent {

    public NotifySummaryDeleteEvent(String type) {
        super(type);
    }

    public NotifySummaryDeleteEvent(Set<String> types) {
        super(types);
    }

    public NotifySummaryDeleteEvent() {
        // The cast selects the String constructor, since a bare null would be ambiguous between
        // String and Set.
        super((String) null);
    }
}
