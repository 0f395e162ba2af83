/*
 * Checks that the navigation search history keeps a place with a null city name and code next to a
 * complete one, and returns the most recently added place first.
 */
package cn.obnotra.iov.app.navi.searchhistory;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Navigation search history: saved places read back, newest first. */
@RunWith(RobolectricTestRunner.class)
public class NavSearchHistoryControllerTest {

    @Test
    public void placeWithoutACityIsKeptWithTheOthers() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing first keeps history stored by earlier tests out of the size check.
        NavSearchHistoryController.clearHistoryList(app);
        NavSearchHistoryController.addNavSearchHistoryData(app, new NaviAddrInfo(-1L, "国贸大厦", 39.91, 116.46, "建国门外大街1号", "北京市", "131", 2));
        // A point picked on the map before its city is known has no city name or code.
        NavSearchHistoryController.addNavSearchHistoryData(app, new NaviAddrInfo(-1L, "我的位置", 39.9142, 116.4112, "王府井大街", null, null, 2));
        List<NaviAddrInfo> history = NavSearchHistoryController.getSearchHistoryList(app);
        assertEquals(2, history.size());
        // The place added last comes back at index 0, so reading order is newest first.
        assertEquals("我的位置", history.get(0).address);
        assertEquals("国贸大厦", history.get(1).address);
    }
}
