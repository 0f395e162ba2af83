/*
 * Stores one navigation search result through NavSearchHistoryController and reads it back. It
 * then clears the history through SharedPreferencesUtils for user 1001 and expects the
 * controller's list to be empty. The two classes must therefore agree on where that history is
 * kept.
 */
package cn.obnotra.iov.app.util;

import android.app.Application;

import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the app keeps in its settings between runs. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void clearingTheNavigationHistoryForgetsTheSearchedPlaces() {
        Application app = RuntimeEnvironment.getApplication();
        NavSearchHistoryController.addNavSearchHistoryData(app, new NaviAddrInfo(-1L, "国贸大厦", 39.91, 116.46, "建国门外大街1号", "北京市", "131", 2));
        // Proves the add really stored an entry, so the empty list afterwards can only come from
        // the clear.
        assertEquals(1, NavSearchHistoryController.getSearchHistoryList(app).size());
        SharedPreferencesUtils.clearNavHistoryRecord(app, "1001");
        assertTrue(NavSearchHistoryController.getSearchHistoryList(app).isEmpty());
    }
}
