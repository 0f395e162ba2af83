/*
 * Tests the events tab of FavoriteActivity. setUp logs in against a LocalAppServer. openEvents
 * starts the page through ActivityNavDiscovery from a host, builds it from the recorded intent and
 * switches the pager to the events page. Each test scripts the activity-list reply and then waits
 * until the window's text shows either the event title or the empty hint. texts, taken from
 * MyAccountActivityTest, collects the text shown under a view.
 */
package cn.obnotra.iov.app.user.favorites;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.user.MyAccountActivityTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private FavoriteActivity openEvents() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavDiscovery.getInstance().startFavoriteActivity(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.id_favorite_viewpager)).setCurrentItem(3);
        return activity;
    }

    @Test
    public void favoriteEventsAreListed() throws Exception {
        // One event with start and end times; only its title is checked on screen.
        mServer.on("/life/activity/list490", "{\"error\":0,\"msg\":\"\",\"result\":{\"activitylists\":[{\"actid\":51,"
                + "\"acttype\":1,\"title\":\"Lake drive meetup\",\"addr\":\"North gate\",\"stime\":1700000000,\"etime\":1700090000}]}}");
        FavoriteActivity activity = openEvents();
        View root = activity.getWindow().getDecorView();
        // The failure message includes the shown text and every request, which makes a miss
        // traceable.
        assertTrue(texts(root) + mServer.requests(), MainLooper.await(() -> texts(root).contains("Lake drive meetup")));
        // findFirst().get() throws if no list request was sent, which fails the test.
        String request = mServer.requests().stream().filter(r -> r.contains("/life/activity/list490")).findFirst().get();
        // The list request is expected to carry type=100.
        assertTrue(request, request.contains("type=100"));
    }

    @Test
    public void noFavoriteEventsShowsTheEmptyHint() throws Exception {
        mServer.on("/life/activity/list490", "{\"error\":0,\"msg\":\"\",\"result\":{\"activitylists\":[]}}");
        FavoriteActivity activity = openEvents();
        View root = activity.getWindow().getDecorView();
        // The hint is read from the string resource, so the check follows the resource text rather
        // than a literal.
        String hint = activity.getString(R.string.empty_data_suggest1);
        assertTrue(texts(root), MainLooper.await(() -> texts(root).contains(hint)));
    }
}
