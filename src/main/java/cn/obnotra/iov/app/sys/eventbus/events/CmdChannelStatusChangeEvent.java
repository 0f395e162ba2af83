/*
 * Event carrying a command channel status as a raw int, set once and read only.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CmdChannelStatusChangeEvent {
    private final int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public CmdChannelStatusChangeEvent(int status) {
        mStatus = status;
    }
}
