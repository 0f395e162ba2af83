/*
 * Event reporting a contact sync status code; isSuccess is true only for 0 (value_status_success),
 * so 1 (fail) and 2 (error) both give false.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class SyncContactEvent {
    public static final int value_status_success = 0;
    public static final int value_status_fail = 1;
    public static final int value_status_error = 2;

    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public SyncContactEvent(int status) {
        mStatus = status;
    }

    public boolean isSuccess() {
        return mStatus == value_status_success;
    }
}
