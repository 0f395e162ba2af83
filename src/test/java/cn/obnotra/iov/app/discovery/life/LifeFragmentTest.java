/*
 * Checks the life feed fragment in the discovery tab: it renders topics and activities from the
 * feed endpoint, filters, likes, and falls back to cached feeds. Each test hosts a fresh fragment
 * in a BaseActivity through showFeed and then waits on the main looper for text to appear. The
 * feed cache is kept per user, so tests that depend on cache state first log in a user id no other
 * test uses; this keeps one test's cached feed from leaking into another. Later server replies
 * replace earlier ones for the same path, which is how the cache tests switch to a failing server.
 */
package cn.obnotra.iov.app.discovery.life;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.discovery.topic.TopicDetailActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The life feed of the discovery tab: topics and activities from the server, opening a topic. */
@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The feed as the discovery tab shows it, in a screen of the app. */
    private BaseActivity showFeed() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist by the time the host is
        // returned and tests can start waiting on them at once.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, LifeFragment.newInstance()).commitNow();
        return host;
    }

    @Test
    public void showsTopicsAndActivitiesAndOpensATopic() throws Exception {
        // One feed entry is a subject (a topic, with subid t9) and the other an activity; both
        // must appear, and tapping the topic must open it by its subid.
        mServer.on("/life/index/list", OK + "{\"param\":\"p2\",\"lifelist\":["
                + "{\"subject\":{\"subid\":\"t9\",\"subtype\":\"1\",\"subcontent\":\"Road trip notes\",\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}},"
                + "{\"activity\":{\"actid\":77,\"acttype\":1,\"title\":\"Lake drive\"}}]}}");
        BaseActivity host = showFeed();
        View screen = host.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Road trip notes") && shows(screen, "Lake drive")));
        tap(screen, "Road trip notes");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t9", IntentExtra.getTopicId(next));
    }

    @Test
    public void filteringToHotTopicsAsksForThem() throws Exception {
        mServer.on("/life/index/list", OK + "{\"param\":\"p2\",\"lifelist\":["
                + "{\"subject\":{\"subid\":\"t9\",\"subtype\":\"1\",\"subcontent\":\"Road trip notes\",\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}]}}");
        View screen = showFeed().getWindow().getDecorView();
        assertTrue(MainLooper.await(() -> shows(screen, "Road trip notes")));
        // Tapping the filter label opens a dialog; the latest dialog's window is searched, because
        // its options are not in the activity's own views.
        tap(screen, "筛选");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(MainLooper.await(() -> shows(dialog, "热门话题")));
        tap(dialog, "热门话题");
        // Only the first line of each recorded request (its request line) is matched, and the
        // pattern requires type=1 to be surrounded by other query parameters, for example
        // ".../life/index/list?a=b&type=1&c=d".
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.split("\n")[0].matches(".*/life/index/list\\?.*&type=1&.*"))));
    }

    @Test
    public void likingAFeedTopicCountsItAndTellsTheServer() throws Exception {
        mServer.on("/life/index/list", OK + "{\"lifelist\":[{\"subject\":{\"subid\":\"t9\",\"subtype\":\"1\","
                + "\"subcontent\":\"Liked road\",\"znum\":2,\"iszan\":0,\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}]}}");
        mServer.on("/topic/subject/praise/add", OK + "{}}");
        BaseActivity host = showFeed();
        View screen = host.getWindow().getDecorView();
        assertTrue(MainLooper.await(() -> shows(screen, "Liked road")));
        // The row that shows the topic is fetched once, so the like button and its counter come
        // from the same row rather than from some other entry.
        View row = rowShowing(screen, "Liked road");
        row.findViewById(R.id.thumb_up_layout).performClick();
        TextView count = row.findViewById(R.id.thumb_up_number_tv);
        // The reply serves znum 2 with iszan 0, so a single like must display 3, and the wait also
        // requires the praise request to have been sent.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "3".equals(count.getText().toString())
                && sent(mServer, "/topic/subject/praise/add")));
        String request = request(mServer, "/topic/subject/praise/add");
        // The praise request must name both the topic (t9) and its author's uid (2002) taken from
        // the feed entry.
        assertTrue(request, request.contains("t9") && request.contains("2002"));
    }

    @Test
    public void serverFailureWithNothingCachedShowsTheLoadFailedTip() throws Exception {
        // a user whose feed was never cached on this phone (the feed cache is kept per user)
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), "1077", "s77", "p1077", "13800000077");
        mServer.on("/life/index/list", "{\"error\":500,\"msg\":\"busy\"}");
        BaseActivity host = showFeed();
        // The expected tip is read from resources rather than hard-coded, so the test follows any
        // change to the wording.
        String failed = host.getString(R.string.ui_tip_load_fail);
        assertTrue(MainLooper.await(() -> shows(host.getWindow().getDecorView(), failed)));
    }

    @Test
    public void feedShownBeforeStaysWhenTheServerFails() throws Exception {
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), "1088", "s88", "p1088", "13800000088");
        mServer.on("/life/index/list", OK + "{\"lifelist\":[{\"subject\":{\"subid\":\"t8\",\"subtype\":\"1\",\"subcontent\":\"Cached road\"}}]}}");
        // The first fragment loads successfully under user 1088, which stores that feed in the
        // cache for this user.
        BaseActivity first = showFeed();
        assertTrue(MainLooper.await(() -> shows(first.getWindow().getDecorView(), "Cached road")));
        mServer.on("/life/index/list", "{\"error\":500,\"msg\":\"busy\"}");
        BaseActivity again = showFeed();
        View screen = again.getWindow().getDecorView();
        // Waiting for two feed requests ensures that the second, failing load has really been
        // answered before the screen is judged.
        assertTrue(MainLooper.await(() -> shows(screen, "Cached road")
                && mServer.requests().stream().filter(r -> r.contains("/life/index/list")).count() == 2));
        // After settle() the cached row must still be on screen and the failure tip must not be,
        // meaning the failure did not wipe the feed.
        settle();
        assertTrue(shows(screen, "Cached road"));
        assertFalse(shows(screen, again.getString(R.string.ui_tip_load_fail)));
    }

    @Test
    public void activityLikedOnItsDetailsPageStaysInTheFeedShownBefore() throws Exception {
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), "1089", "s89", "p1089", "13800000089");
        mServer.on("/life/index/list", OK + "{\"lifelist\":[{\"activity\":{\"actid\":78,\"acttype\":1,\"title\":\"Hill drive\",\"znum\":4}}]}}");
        BaseActivity first = showFeed();
        assertTrue(MainLooper.await(() -> shows(first.getWindow().getDecorView(), "Hill drive")));
        // what the activity's details page posts when the user likes it there
        EventBusManager.global().post(new TopicInfoEvent(8, 1, "78", 1, 5, null, null));
        mServer.on("/life/index/list", "{\"error\":500,\"msg\":\"busy\"}");
        BaseActivity again = showFeed();
        View screen = again.getWindow().getDecorView();
        // Only the request count is awaited here; the row check follows settle() so that it runs
        // after the failure has been handled.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().filter(r -> r.contains("/life/index/list")).count() == 2));
        settle();
        assertTrue(shows(screen, "Hill drive"));
    }
}
