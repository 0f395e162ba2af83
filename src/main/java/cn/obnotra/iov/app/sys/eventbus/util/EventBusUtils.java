/*
 * Names an event for logging: its simple class name, or "null" for a null event.
 */
package cn.obnotra.iov.app.sys.eventbus.util;

public final class EventBusUtils {
    public static String getEventName(Object event) {
        if (null == event) {
            return "null";
        } else {
            return event.getClass().getSimpleName();
        }
    }
}
