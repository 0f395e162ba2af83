/*
 * Subclass of NotifySummaryBaseEvent that adds no state; its class alone separates it from the
 * update and delete variants.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.Set;

public class NotifySummaryAddEvent extends NotifySummaryBaseEvent {

    public NotifySummaryAddEvent(String type) {
        super(type);
    }

    public NotifySummaryAddEvent(Set<String> types) {
        super(types);
    }
}
