/*
 * Immutable event carrying one notify type string, possibly null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class NotifyMsgDeleteEvent {

    private final String mType;

    public NotifyMsgDeleteEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
