/*
 * Immutable event carrying a total unread count for the home cards, computed by the poster and
 * passed through unchanged.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class HomeCardsUnreadRefreshEvent {

    private final int mTotalUnreadCount;

    public int getTotalUnreadCount() {
        return mTotalUnreadCount;
    }

    public HomeCardsUnreadRefreshEvent(int totalUnreadCount) {
        mTotalUnreadCount = totalUnreadCount;
    }
}
