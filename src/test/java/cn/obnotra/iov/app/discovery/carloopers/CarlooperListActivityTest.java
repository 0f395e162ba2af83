/*
 * Drives CarlooperListActivity under Robolectric while a LocalAppServer answers
 * /carfriend/index/list with scripted JSON. Every test opens the screen through the same
 * ActivityNav call the app uses, so the intent carries the label type as production builds it.
 * Each test then waits on views or on the server's request log. A later mServer.on call changes
 * what the following list requests receive, so each further page in a test is scripted just before
 * the gesture that asks for it.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding car friends of a label (here: nearby) and opening one's home page. */
@RunWith(RobolectricTestRunner.class)
public class CarlooperListActivityTest {
    /**
     * Assigned in setUp and stopped in tearDown; tests read its request log to check what the
     * screen sent.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private CarlooperListActivity openNearby() {
        // The listing test expects this label type to reach the server as type=14.
        return open("14");
    }

    private CarlooperListActivity open(String labelType) {
        // A bare caller activity exists only so ActivityNav has something to start the list screen
        // from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startCarlooperListActivity(caller, labelType, "Nearby", new PageInfo());
        // Robolectric records the start instead of launching, so the intent is taken from the
        // caller's shadow and the real screen is built from it, with "Nearby" and a blank PageInfo
        // whatever labelType is.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CarlooperListActivity.class, intent).setup().get();
    }

    @Test
    public void listsNearbyCarFriendsAndOpensOne() throws Exception {
        // One entry of type 1 for user 2002 nicknamed Mia; the tap later must start an activity
        // whose intent mentions 2002.
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[{\"type\":1,\"user\":{\"timeParam\":\"t1\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}]}}");
        CarlooperListActivity activity = openNearby();
        // The request log is the failure message, so a timeout shows what was actually sent.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "Mia")));
        assertTrue(request(mServer, "/carfriend/index/list").contains("type=14"));
        tap(activity.getWindow().getDecorView(), "Mia");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // toUri(0) writes the extras into the string, so the uid is found whatever extra carries
        // it.
        assertTrue(next.toUri(0), next.toUri(0).contains("2002"));
    }

    @Test
    public void noCarFriendsShowsTheEmptyTip() throws Exception {
        // An empty carfriendlist must bring up the empty_data_suggest1 text.
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[]}}");
        CarlooperListActivity activity = openNearby();
        String empty = activity.getString(R.string.empty_data_suggest1);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), empty)));
    }

    @Test
    public void unknownLabelFailsWithoutAsking() throws Exception {
        // With label type "99" the screen must show the load-fail tip and never call the list
        // endpoint.
        CarlooperListActivity activity = open("99");
        // A missing request cannot be awaited, so the looper is settled first; otherwise a request
        // still on its way would be missed.
        settle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.ui_tip_load_fail)));
        assertFalse(sent(mServer, "/carfriend/index/list"));
    }

    /** Drags the list by the finger from fromY to toY and lets go, as a pull down (toY below) or up does. */
    private static void pull(PullToRefreshRecyclerView list, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The sign of step follows the direction: pull(list, 250, 0) gives step -2, so the moves
        // land at 200, 248 and 0 before the finger lifts at 0, each event 10 ms after the last.
        float step = toY > fromY ? 2 : -2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + 25 * step, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, fromY + step, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private long listRequests() {
        // Only each logged request's first line is searched, so a body that merely names the path
        // is not counted.
        return mServer.requests().stream().filter(r -> r.split("\n")[0].contains("/carfriend/index/list")).count();
    }

    @Test
    public void afterTheLastPageARefreshLetsMorePagesLoadAgain() throws Exception {
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[{\"type\":1,\"user\":{\"timeParam\":\"t1\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}]}}");
        CarlooperListActivity activity = openNearby();
        PullToRefreshRecyclerView list = activity.findViewById(R.id.id_recycler);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "Mia")));
        // pulling up past the last page finds nothing more
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[]}}");
        pull(list, 250, 0);
        // Two requests means the first load plus the load-more that the pull up asked for.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> listRequests() == 2));
        // Lets the empty reply finish before the pull down, so the refresh does not overlap it.
        settle();
        // pulling down reloads the first page, where a new car friend has come
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[{\"type\":1,\"user\":{\"timeParam\":\"t2\","
                + "\"userinfo\":{\"uid\":\"2003\",\"nickname\":\"Leo\"}}}]}}");
        // Pulling from 50 to 400 gives step 2, so the moves land at 100, 52 and 400.
        pull(list, 50, 400);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "Leo")));
        settle();
        // and pulling up asks for the page after it again
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[]}}");
        pull(list, 250, 0);
        // Four requests are the first load, the first load-more, the refresh and this load-more.
        // The test passes only if the empty page seen before the refresh did not stop further
        // pages from loading.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> listRequests() == 4));
    }
}
