/*
 * Subclass of NotifySummaryBaseEvent that adds no state; its class alone separates it from the add
 * and delete variants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class NotifySummaryUpdateEvent extends NotifySummaryBaseEvent {

    public NotifySummaryUpdateEvent(String type) {
        super(type);
    }

    public NotifySummaryUpdateEvent(Set<String> types) {
        super(types);
    }
}
