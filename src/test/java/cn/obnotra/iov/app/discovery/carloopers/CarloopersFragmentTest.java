package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertTrue;

/** The car friends tab of discovery: car friends and groups the server suggests. */
@RunWith(RobolectricTestRunner.class)
public class CarloopersFragmentTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void showsSuggestedCarFriendsAndGroups() throws Exception {
        mServer.on("/carfriend/index/list", OK + "{\"carfriendlist\":["
                + "{\"type\":1,\"user\":{\"timeParam\":\"t1\",\"userinfo\":{\"uid\":\"2003\",\"nickname\":\"Leo\"}}},"
                + "{\"type\":2,\"group\":{\"id\":\"g7\",\"name\":\"Night riders\",\"timeParam\":\"t2\"}}]}}");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, CarloopersFragment.newInstance()).commitNow();
        View screen = host.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Leo") && shows(screen, "Night riders")));
        assertTrue(sent(mServer, "/carfriend/index/list"));
    }
}
