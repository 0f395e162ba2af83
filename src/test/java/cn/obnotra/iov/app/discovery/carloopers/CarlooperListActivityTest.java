package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.content.Intent;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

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
        return open("14");
    }

    private CarlooperListActivity open(String labelType) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startCarlooperListActivity(caller, labelType, "Nearby", new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CarlooperListActivity.class, intent).setup().get();
    }

    @Test
    public void listsNearbyCarFriendsAndOpensOne() throws Exception {
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[{\"type\":1,\"user\":{\"timeParam\":\"t1\","
                + "\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Mia\"}}}]}}");
        CarlooperListActivity activity = openNearby();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "Mia")));
        assertTrue(request(mServer, "/carfriend/index/list").contains("type=14"));
        tap(activity.getWindow().getDecorView(), "Mia");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.toUri(0), next.toUri(0).contains("2002"));
    }

    @Test
    public void noCarFriendsShowsTheEmptyTip() throws Exception {
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":[]}}");
        CarlooperListActivity activity = openNearby();
        String empty = activity.getString(R.string.empty_data_suggest1);
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), empty)));
    }

    @Test
    public void unknownLabelFailsWithoutAsking() throws Exception {
        CarlooperListActivity activity = open("99");
        settle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.ui_tip_load_fail)));
        assertFalse(sent(mServer, "/carfriend/index/list"));
    }
}
