package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: each tab opens its own page, the home tab shows a card per car, and it loads the user's friends and cars on start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
        NaviTests.bindMusicService();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private MainActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.home().startHomeActivity(host, null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeTabShowsACardPerCar() throws Exception {
        mServer.on("/owner/car/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"cid\":\"c1\",\"bind\":\"1\",\"nickname\":\"小白\",\"plate\":\"京A12345\"}]}");
        View screen = open().getWindow().getDecorView();
        assertTrue(NaviTests.texts(screen), MainLooper.await(() -> NaviTests.texts(screen).contains("小白")));
    }

    @Test
    public void tabsSwitchPagesAndStartLoadsFriendsAndCars() throws Exception {
        MainActivity activity = open();
        ViewGroup tabs = activity.findViewById(R.id.main_tab);
        ViewPager pager = activity.findViewById(R.id.main_pager);
        MainPagerAdapter pages = (MainPagerAdapter) pager.getAdapter();
        // With the custom config and no VIP menu, the VIP tab and its page are gone.
        assertEquals(View.GONE, tabs.getChildAt(1).getVisibility());
        tabs.getChildAt(4).performClick();
        assertTrue(pages.getFragment(pager.getCurrentItem()) instanceof MyMenuFragment);
        tabs.getChildAt(2).performClick();
        assertTrue(pages.getFragment(pager.getCurrentItem()) instanceof DiscoveryFragment);
        tabs.getChildAt(0).performClick();
        assertTrue(pages.getFragment(pager.getCurrentItem()) instanceof PeldenoMenuFragment);
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("friend"))
                && mServer.requests().stream().anyMatch(r -> r.contains("car") && r.contains("list"))));
    }
}
