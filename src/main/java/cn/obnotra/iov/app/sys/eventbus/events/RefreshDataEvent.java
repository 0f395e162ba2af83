/*
 * Event carrying a single refresh flag, fixed at construction and read through isRefreshable.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class RefreshDataEvent {
    private boolean mRefreshable;

    public RefreshDataEvent(boolean refreshable) {
        mRefreshable = refreshable;
    }

    public boolean isRefreshable() {
        return mRefreshable;
    }
}
