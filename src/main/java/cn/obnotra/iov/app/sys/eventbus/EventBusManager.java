/*
 * Returns greenrobot's process-wide default EventBus, so callers of global() all post and
 * subscribe on one shared bus.
 */
package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

public final class EventBusManager {
    public static EventBus global() {
        return EventBus.getDefault();
    }
}
