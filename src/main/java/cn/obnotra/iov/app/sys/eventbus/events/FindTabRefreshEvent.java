/*
 * Event carrying the tab index that subscribers are asked to refresh.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class FindTabRefreshEvent {

    private int mTabIndex;

    public FindTabRefreshEvent(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public int getTabIndex() {
        return mTabIndex;
    }
}
