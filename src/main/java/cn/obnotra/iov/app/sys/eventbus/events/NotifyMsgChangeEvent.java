/*
 * Immutable event carrying one notify type string, possibly null.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class NotifyMsgChangeEvent {

    private final String mType;

    public NotifyMsgChangeEvent(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
