/*
 * Opens the ranking detail page for car c1 with canned /user/rank/detail/get replies and checks
 * the friend page and the other page. Each page is a fragment holding a ListView with header and
 * footer views. The pages attach after the activity is set up, so each test waits with
 * MainLooper.await until the list and its adapter exist, capturing views into one-element arrays
 * that the lambda can fill. Together the tests cover the server's row order, a recreated activity,
 * a second draw of the same data, a page view torn down and rebuilt, and an empty ranking.
 */
package cn.obnotra.iov.app.ranking;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankDetailActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Starts the page through ActivityNavChat from a plain caller, so the extras are the ones the
     * app builds, and returns the resumed activity.
     */
    private RankDetailActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavChat.getInstance().startRankMileageActivity(caller, "c1", "2", null);
        return Robolectric.buildActivity(RankDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The mileage ranking among friends lists each friend with his car, in the server's order. */
    @Test
    public void friendRankingIsListed() throws Exception {
        mServer.on("/user/rank/detail/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"date\":1765670400,"
                + "\"friend\":{\"rank\":2,\"rankdiff\":1,\"values\":{\"value1\":80},\"top\":["
                + "{\"manname\":\"Li\",\"carname\":\"Red\",\"rank\":1,\"values\":{\"value1\":120}},"
                + "{\"manname\":\"Me\",\"carname\":\"Blue\",\"rank\":2,\"values\":{\"value1\":80}}]},"
                + "\"peldeno\":{\"rank\":9,\"values\":{\"value1\":80},\"top\":[]}}}");
        RankDetailActivity activity = open();
        // A one-element array lets the await lambda hand the found list back, since a lambda
        // cannot assign a local variable.
        ListView[] list = new ListView[1];
        // the list is in a page fragment that may not be there yet
        assertTrue(mServer.requests().toString(), MainLooper.await(() ->
                (list[0] = activity.findViewById(R.id.rank_friend_mileage_list)) != null && list[0].getAdapter() != null));
        // The detail request has to name the car id passed to open().
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/user/rank/detail/get") && r.contains("c1")));
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter();
        // Two entries in top give two rows. The header is not counted because the wrapped adapter
        // is the one read.
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, new FrameLayout(activity));
        // The first row is the rank 1 entry with car Red, which was also first in the reply.
        assertEquals("Li", ((TextView) first.findViewById(R.id.rank_item_other_nickname)).getText().toString());
        assertEquals("Red", ((TextView) first.findViewById(R.id.rank_item_car_nickname)).getText().toString());
    }

    /** After the screen is re-created (rotation) the friend page lists the friends again. */
    @Test
    public void friendRankingShowsAfterRecreate() throws Exception {
        mServer.on("/user/rank/detail/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"date\":1765670400,"
                + "\"friend\":{\"rank\":2,\"rankdiff\":1,\"values\":{\"value1\":80},\"top\":["
                + "{\"manname\":\"Li\",\"carname\":\"Red\",\"rank\":1,\"values\":{\"value1\":120}}]},"
                + "\"peldeno\":{\"rank\":9,\"values\":{\"value1\":80},\"top\":[]}}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavChat.getInstance().startRankMileageActivity(caller, "c1", "2", null);
        ActivityController<RankDetailActivity> controller = Robolectric.buildActivity(RankDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // rotation would.
        controller.recreate();
        // The activity is read after recreate, because the instance from setup has been destroyed
        // and its views are gone.
        RankDetailActivity activity = controller.get();
        ListView[] list = new ListView[1];
        // The new instance's friend list must fill again with the single top entry, giving one
        // row.
        assertTrue(mServer.requests().toString(), MainLooper.await(() ->
                (list[0] = activity.findViewById(R.id.rank_friend_mileage_list)) != null && list[0].getAdapter() != null
                && ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter().getCount() == 1));
    }

    /** Drawing the ranking again keeps one header and one footer on each page's list. */
    @Test
    public void redrawKeepsOneHeaderAndFooter() throws Exception {
        // Both pages get one entry, so both lists are drawn and both can be checked.
        mServer.on("/user/rank/detail/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"date\":1765670400,"
                + "\"friend\":{\"rank\":2,\"rankdiff\":1,\"values\":{\"value1\":80},\"top\":["
                + "{\"manname\":\"Li\",\"carname\":\"Red\",\"rank\":1,\"values\":{\"value1\":120}}]},"
                + "\"peldeno\":{\"rank\":9,\"values\":{\"value1\":80},\"top\":["
                + "{\"manname\":\"Wu\",\"carname\":\"Gray\",\"rank\":1,\"values\":{\"value1\":300}}]}}}");
        RankDetailActivity activity = open();
        ListView[] lists = new ListView[2];
        // Both page fragments are searched on each poll, since either may get its view first. The
        // wait ends only when both lists have adapters.
        assertTrue(MainLooper.await(() -> {
            for (android.app.Fragment page : activity.getFragmentManager().getFragments()) {
                if (page instanceof FriendRankDetailFragment && page.getView() != null) {
                    lists[0] = page.getView().findViewById(R.id.rank_friend_mileage_list);
                } else if (page instanceof PeldenoRankDetailFragment && page.getView() != null) {
                    lists[1] = page.getView().findViewById(R.id.rank_kator_mileage_list);
                }
            }
            return lists[0] != null && lists[0].getAdapter() != null && lists[1] != null && lists[1].getAdapter() != null;
        }));
        for (android.app.Fragment page : activity.getFragmentManager().getFragments()) {
            if (page instanceof FriendRankDetailFragment) {
                ((FriendRankDetailFragment) page).onEvent(null);
            } else if (page instanceof PeldenoRankDetailFragment) {
                ((PeldenoRankDetailFragment) page).onEvent(null);
            }
        }
        ListView friends = lists[0];
        ListView others = lists[1];
        // One header and one footer on each list means the second draw reused the views already
        // there instead of stacking new ones.
        assertEquals(1, friends.getHeaderViewsCount());
        assertEquals(1, friends.getFooterViewsCount());
        assertEquals(1, others.getHeaderViewsCount());
        assertEquals(1, others.getFooterViewsCount());
    }

    /** A page whose view the pager dropped and built again shows its ranking again. */
    @Test
    public void rebuiltPageShowsRankingAgain() throws Exception {
        // The friend page gets no entries and the other page gets one, and it is the other page
        // whose view is rebuilt.
        mServer.on("/user/rank/detail/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"date\":1765670400,"
                + "\"friend\":{\"rank\":2,\"rankdiff\":1,\"values\":{\"value1\":80},\"top\":[]},"
                + "\"peldeno\":{\"rank\":9,\"values\":{\"value1\":80},\"top\":["
                + "{\"manname\":\"Wu\",\"carname\":\"Gray\",\"rank\":1,\"values\":{\"value1\":300}}]}}}");
        RankDetailActivity activity = open();
        android.app.Fragment[] page = new android.app.Fragment[1];
        // The page is taken only once its list has an adapter, so the first draw has finished
        // before the detach.
        assertTrue(MainLooper.await(() -> {
            for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
                if (f instanceof PeldenoRankDetailFragment && f.getView() != null
                        && ((ListView) f.getView().findViewById(R.id.rank_kator_mileage_list)).getAdapter() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        }));
        // what the pager's adapter does when the page leaves and comes back
        activity.getFragmentManager().beginTransaction().detach(page[0]).commitNow();
        activity.getFragmentManager().beginTransaction().attach(page[0]).commitNow();
        ListView list = page[0].getView().findViewById(R.id.rank_kator_mileage_list);
        // The fresh list is checked straight away with no wait, so the page must fill it during
        // the attach itself.
        assertTrue(list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
    }

    /** Without friends to rank against, the friend page shows its no-data layout. */
    @Test
    public void noFriendsShowsNoData() throws Exception {
        // Ranks of 0, values of -1 and empty top lists on both pages are the input for the no-data
        // case.
        mServer.on("/user/rank/detail/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"date\":1765670400,"
                + "\"friend\":{\"rank\":0,\"values\":{\"value1\":-1},\"top\":[]},\"peldeno\":{\"rank\":0,\"values\":{\"value1\":-1},\"top\":[]}}}");
        RankDetailActivity activity = open();
        // the page fragment that holds them may not be there yet
        assertTrue(MainLooper.await(() -> activity.findViewById(R.id.rank_no_data_layout) != null
                && activity.findViewById(R.id.rank_no_data_layout).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.rank_friend_mileage_list).getVisibility() == View.GONE));
    }
}
