/*
 * Checks the navigation start screen. A recent search is saved and a collect-list answer is
 * registered, then the screen is opened through the intent that ActivityNav starts from a host
 * activity. rows renders every adapter position into a fresh holder and joins the visible texts,
 * so the assertions do not depend on which rows are laid out. The list is then laid out tall
 * enough that the last row's clear button can be clicked.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.navi.searchhistory.NavSearchHistoryController;
import cn.obnotra.iov.app.navi.searchhistory.NaviAddrInfo;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The navigation start screen: home and company, saved places topped up with recommended ones up to
 * the server's limit, and the recent searches; clearing the history empties that section.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDestListActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        // A logged-in user and a running server are set up before every test.
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The texts of every row of the list, each row as the list would show it. */
    @SuppressWarnings("unchecked")
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Each position is created and bound in a new holder, so rows that are off screen are
        // still read. These holders are never attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            sb.append(NaviTests.texts(holder.itemView)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void showsSavedPlacesUpToTheLimitAndRecentSearches() throws Exception {
        // The recent search is saved before the screen opens, so the history section can show it.
        NavSearchHistoryController.addNavSearchHistoryData(RuntimeEnvironment.getApplication(),
                new NaviAddrInfo(-1L, "天安门", 39.915119, 116.403963, "东长安街", "北京市", "131", 2));
        // maxNum is 2 while one common and two recommended places are sent. The saved places are
        // topped up to two: 北京南站 plus the first recommendation 国贸大厦, while 中关村 is left out. The
        // home place is listed apart from these.
        mServer.on("/navlocation/collect/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"maxNum\":2,"
                + "\"home\":{\"id\":1,\"address\":\"长安街1号\",\"lat\":39.9,\"lng\":116.4},"
                + "\"common\":[{\"id\":3,\"address\":\"北京南站\",\"lat\":39.87,\"lng\":116.38}],"
                + "\"recommend\":[{\"id\":4,\"address\":\"国贸大厦\",\"lat\":39.91,\"lng\":116.46},"
                + "{\"id\":5,\"address\":\"中关村\",\"lat\":39.98,\"lng\":116.32}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        // The start call only records an intent on the host; that intent is then used to build the
        // screen itself.
        ActivityNav.car().startNaviConfirmDest(host, "c1", null);
        NavigationDestListActivity activity = Robolectric.buildActivity(NavigationDestListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.content_list);
        // Waits until the collect list has arrived and been bound.
        assertTrue(MainLooper.await(() -> rows(list).contains("北京南站")));
        String shown = rows(list);
        assertTrue(shown, shown.contains("长安街1号") && shown.contains("国贸大厦") && shown.contains("天安门"));
        assertFalse(shown, shown.contains("中关村"));

        // Tall enough to show every row, then "clear history" on the last one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.clear).performClick();
        // After clearing, the saved search no longer appears in any row.
        assertFalse(rows(list).contains("天安门"));
    }
}
