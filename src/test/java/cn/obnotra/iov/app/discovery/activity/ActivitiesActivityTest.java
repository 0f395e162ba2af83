/*
 * Robolectric tests of the activities list screen, run against a LocalAppServer that answers each
 * stubbed path with a fixed body. Each test gets a fresh logged-in server in setUp, stubs the
 * paths it needs, then calls start() to build the screen and reach its list. Server answers arrive
 * asynchronously, so checks poll through MainLooper.await instead of asserting at once.
 * Robolectric only records the activities a screen starts, so the filter and search tests build
 * each next screen from the recorded intent and pass results back by hand.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.PageInfo;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {
    /**
     * Made before every test and stopped after it, so stubs and recorded requests never carry over
     * from one test to the next.
     */
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Set by start(); tests use it for shadows, views and direct callbacks after the screen is
     * built.
     */
    private ActivitiesActivity mActivity;

    private RecyclerView start() {
        mActivity = Robolectric.buildActivity(ActivitiesActivity.class,
                ActivitiesActivity.newIntent(mApp, new PageInfo())).setup().get();
        // The layout view is a pull-to-refresh wrapper, and the adapter rows live in the
        // RecyclerView inside it.
        return ((PullToRefreshRecyclerView) mActivity.findViewById(R.id.activities_list)).getRefreshableView();
    }

    @Test
    public void filterAsksAgainForTheChosenType() throws Exception {
        mServer.on("/activity/tags/list", OK + "{\"items\":[{\"tagid\":5,\"tagname\":\"Self drive\"}]}}");
        start();
        // Taps whichever view shows this label, which opens the filter screen for a result.
        tap(mActivity.getWindow().getDecorView(), "筛选");
        // Robolectric does not launch this screen, so the test builds FilterActivity itself from
        // the recorded intent.
        Intent filterIntent = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        View screen = filter.getWindow().getDecorView();
        // The filter screen fetches its tags, so the test waits until the stubbed tag is on screen
        // before tapping it.
        assertTrue(MainLooper.await(() -> shows(screen, "Self drive")));
        tap(screen, "Self drive");
        tap(screen, filter.getString(R.string.text_determine));
        assertTrue(filter.isFinishing());
        // Delivers the filter's result code and intent to the list screen, standing in for the
        // framework.
        shadowOf(mActivity).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Passes only once the list is asked for again with tagid=5, the id paired with "Self
        // drive" in the stubbed tags answer.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> sent(mServer, "list490") && request(mServer, "tagid=5") != null));
    }

    @Test
    public void searchIconSearchesTheListCity() throws Exception {
        mServer.on("/activity/activity/search", OK + "{\"items\":[{\"actid\":78,\"acttype\":1,\"title\":\"Lake camp\"}]}}");
        start();
        mActivity.findViewById(R.id.header_right_icon).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText("Lake");
        tap(search.getWindow().getDecorView(), search.getString(R.string.discovery_search));
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        View screen = result.getWindow().getDecorView();
        assertTrue(shows(screen, "Lake"));
        // The keyword typed on the search screen must reach the search request as keyword=Lake.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> sent(mServer, "/activity/activity/search?")
                && request(mServer, "/activity/activity/search?").contains("keyword=Lake")));
        assertTrue(MainLooper.await(() -> shows(screen, "Lake camp")));
        tap(screen, "Lake camp");
        // Taps on result rows start the next screen through the application, so the application's
        // shadow holds the intent.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ActivityIntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsActivitiesAndOpensOne() throws Exception {
        mServer.on("/life/activity/list490", "{\"error\":0,\"msg\":\"\",\"result\":{\"param\":\"p2\",\"activitylists\":"
                + "[{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\",\"addr\":\"Chongqing\"}]}}");
        RecyclerView list = start();
        // Waits for two rows where the second has view type 1, the row the listed activity takes;
        // row 1 is the one read below.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> list.getAdapter().getItemCount() == 2
                && list.getAdapter().getItemViewType(1) == 1));
        View item = row(list, 1);
        assertEquals("Lake drive", ((TextView) item.findViewById(R.id.activity_title_tv)).getText().toString());
        item.performClick();
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ActivityIntroActivity.class.getName(), next.getComponent().getClassName());
        // Opening the row must leave a list490 request in the log that also contains 1001.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("list490") && r.contains("1001")));
    }

    @Test
    public void pullingUpAfterTheLastPageAddsNoRows() throws Exception {
        mServer.on("/life/activity/list490", OK + "{\"activitylists\":[{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\"}]}}");
        RecyclerView list = start();
        assertTrue(MainLooper.await(() -> list.getAdapter().getItemCount() == 2 && list.getAdapter().getItemViewType(1) == 1));
        PullToRefreshRecyclerView pull = mActivity.findViewById(R.id.activities_list);
        // Clears the refreshing state, then calls the pull-up callback directly instead of making
        // a gesture.
        pull.setRefreshing(false);
        mActivity.onPullUpToRefresh(pull);
        // Once the refresh has ended, the count must still be 2, so the second page added no rows.
        assertTrue(MainLooper.await(() -> !pull.isRefreshing()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void refusedListShowsTheServerMessageAndTheEmptyRow() throws Exception {
        mServer.on("/life/activity/list490", "{\"error\":500,\"msg\":\"City not served\"}");
        RecyclerView list = start();
        assertTrue(MainLooper.await(() -> toasts().contains("City not served")));
        assertEquals(2, list.getAdapter().getItemCount());
        // The refused answer still leaves two rows, and the second has view type 2 instead of an
        // activity row.
        assertEquals(2, list.getAdapter().getItemViewType(1));
    }

    /** Taps the like button of the one listed activity, whose like state is iszan and count 4. */
    private TextView tapLike(int iszan) throws Exception {
        // znum 4 is the count that the tap moves up or down, and iszan decides which way.
        mServer.on("/life/activity/list490", OK + "{\"activitylists\":[{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\","
                + "\"znum\":4,\"iszan\":" + iszan + "}]}}");
        RecyclerView list = start();
        assertTrue(MainLooper.await(() -> list.getAdapter().getItemCount() == 2 && list.getAdapter().getItemViewType(1) == 1));
        View item = row(list, 1);
        item.findViewById(R.id.thumb_up_layout).performClick();
        return item.findViewById(R.id.thumb_up_number_tv);
    }

    @Test
    public void likingAnActivityCountsOneMore() throws Exception {
        mServer.on("/activity/praise/add", OK + "{}}");
        TextView count = tapLike(0);
        // Unliked (iszan 0) plus one tap gives 4 + 1 = 5, and the add request must carry the
        // activity id 77.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "5".equals(count.getText().toString())));
        assertTrue(request(mServer, "/activity/praise/add").contains("77"));
        // A like on an unliked activity must use only the add path.
        assertFalse(sent(mServer, "/activity/praise/del"));
    }

    @Test
    public void tappingALikedActivityTakesTheLikeBack() throws Exception {
        mServer.on("/activity/praise/del", OK + "{}}");
        TextView count = tapLike(1);
        // Liked (iszan 1) plus one tap takes the like back, 4 - 1 = 3, without ever calling add.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "3".equals(count.getText().toString())));
        assertFalse(sent(mServer, "/activity/praise/add"));
    }
}
