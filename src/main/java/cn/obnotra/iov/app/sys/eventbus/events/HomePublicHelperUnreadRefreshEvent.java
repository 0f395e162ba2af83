/*
 * Immutable event carrying a total unread count for the public helper, computed by the poster and
 * passed through unchanged.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class HomePublicHelperUnreadRefreshEvent {
    private final int mTotalUnreadCount;

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }

    public HomePublicHelperUnreadRefreshEvent(int totalUnreadCount) {
        mTotalUnreadCount = totalUnreadCount;
    }
}
