/*
 * Drives SearchAllActivity by typing a keyword and pressing its search button, while
 * LocalAppServer answers /life/search. Tests check the shown results, the empty tip, and the
 * request the screen sends, or that it sends none. The count helper walks the view tree counting
 * exact text matches. The last test uses it to show that pull-to-refresh replaces a result instead
 * of adding it a second time.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching car friends, groups, activities and topics from the life page's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchAllActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Types the keyword and presses search, then returns at once; callers await the result
     * themselves.
     */
    private SearchAllActivity search(String keyword) {
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        return activity;
    }

    @Test
    public void showsTheCarFriendsFound() throws Exception {
        mServer.on("/life/search", OK + "{\"userlist\":[{\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}]}}");
        SearchAllActivity activity = search("Mia");
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "Mia")));
        String request = request(mServer, "/life/search");
        // The null guard turns a search that was never sent into a failed assertion carrying the
        // log, not an exception.
        assertTrue(mServer.requests().toString(), request != null && request.contains("keyword=Mia") && request.contains("user"));
    }

    @Test
    public void nothingFoundShowsTheEmptyTip() throws Exception {
        // With both lists empty the screen must show empty_data_suggest15.
        mServer.on("/life/search", OK + "{\"userlist\":[],\"grouplist\":[]}}");
        SearchAllActivity activity = search("zzz");
        String empty = activity.getString(R.string.empty_data_suggest15);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), empty)));
    }

    @Test
    public void emptyKeywordSendsNothing() throws Exception {
        search("");
        // Absence cannot be awaited, so pending work is settled before checking that no search was
        // sent.
        settle();
        assertFalse(sent(mServer, "/life/search"));
    }

    /** Drags the list down by the finger from fromY to toY and lets go, as a pull to refresh does. */
    private static void pullDown(PullToRefreshRecyclerView list, float fromY, float toY) {
        // For pullDown(list, 50, 400) the moves land at 100, 52 and 400, 10 ms apart, and the
        // finger lifts at 400.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, fromY + 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** How many text views under view show text. */
    private static int count(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips a
        // hidden subtree whole.
        if (!view.isShown()) {
            return 0;
        }
        // EditText is left out because the search box still holds the keyword; searching "Mia"
        // would otherwise count it. A match needs the whole text to be equal.
        int n = view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }

    @Test
    public void pullToRefreshShowsEachTopicOnce() throws Exception {
        // One topic by Mia, so her nickname is expected exactly once per copy of the topic.
        mServer.on("/life/search", OK + "{\"subjectlist\":[{\"subid\":\"s1\",\"subtype\":\"1\",\"subcontent\":\"Night drive tips\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}]}}");
        SearchAllActivity activity = search("Mia");
        View screen = activity.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> count(screen, "Mia") == 1));
        pullDown((PullToRefreshRecyclerView) activity.findViewById(R.id.id_recycler), 50, 400);
        // A second /life/search request shows the pull really triggered a refresh.
        assertTrue(mServer.requests().toString(), MainLooper.await(
                () -> mServer.requests().stream().filter(r -> r.split("\n")[0].contains("/life/search")).count() == 2));
        // Lets the second reply be applied before counting.
        settle();
        // Still one Mia: the refreshed result replaced the first one rather than being appended.
        assertEquals(1, count(screen, "Mia"));
    }
}
