package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.tcpchannel.CmdChannelManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: each tab opens its own page, the home tab shows a card per car, and it loads the user's friends and cars on start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        // the customisations keep the preferences of the application they were first read in; an earlier test's (e.g. a custom home title) would show here
        Field customized = CustomizedUtil.class.getDeclaredField("mInstance");
        customized.setAccessible(true);
        customized.set(null, null);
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

    /** The car list answer of two cars, each with its chat group and an app for its strip. */
    static final String TWO_CARS = "{\"error\":0,\"msg\":\"\",\"result\":["
            + "{\"cid\":\"c1\",\"gid\":\"g1\",\"bind\":\"1\",\"nickname\":\"小白\",\"plate\":\"京A12345\","
            + "\"apps\":[{\"app_id\":\"a1\",\"app_name\":\"车况\",\"app_url\":\"http://127.0.0.1/app\"}]},"
            + "{\"cid\":\"c2\",\"gid\":\"g2\",\"bind\":\"0\",\"plate\":\"京B67890\","
            + "\"apps\":[{\"app_id\":\"a2\",\"app_name\":\"保养\",\"app_url\":\"http://127.0.0.1/app2\"}]}]}";

    @Test
    public void homeTabShowsACardPerCarWithItsApps() throws Exception {
        mServer.on("/owner/car/list", TWO_CARS);
        View screen = open().findViewById(R.id.home_list_lv);
        assertTrue(NaviTests.texts(screen), MainLooper.await(() -> NaviTests.texts(screen).contains("小白|")
                && NaviTests.texts(screen).contains("京B67890|") && NaviTests.texts(screen).contains("车况|")
                && NaviTests.texts(screen).contains("保养|")));
    }

    @Test
    public void tabsSwitchPagesAndStartLoadsFriendsAndCars() throws Exception {
        MainActivity activity = open();
        ViewGroup tabs = activity.findViewById(R.id.main_tab);
        ViewPager pager = activity.findViewById(R.id.main_pager);
        MainPagerAdapter pages = (MainPagerAdapter) pager.getAdapter();
        assertEquals(5, tabs.getChildCount());
        assertEquals(activity.getString(R.string.main_tab_five_title), NaviTests.texts(tabs.getChildAt(4)).replace("|", ""));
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

    /** The "me" tab shows the user's counts and car, and its feedback row opens the feedback screen. */
    @Test
    public void meTabShowsCountsAndCarsAndOpensFeedback() throws Exception {
        mServer.on("/owner/car/list", TWO_CARS);
        mServer.on("/user/info/stats/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"stotal\":\"3\",\"gtotal\":\"1200\",\"atotal\":\"1\",\"ptotal\":\"4\",\"ftotal\":\"5\"}}");
        MainActivity activity = open();
        ((ViewGroup) activity.findViewById(R.id.main_tab)).getChildAt(4).performClick();
        View page = activity.findViewById(R.id.my_car_list_view).getRootView();
        assertTrue(NaviTests.texts(page), MainLooper.await(() -> NaviTests.texts(page).contains("|3|" + activity.getString(R.string.topic))
                && NaviTests.texts(page).contains("999+|" + activity.getString(R.string.group)) && NaviTests.texts(page).contains("小白|")));
        activity.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The home title says the network is off until the cmd channel, which the watch service opens, signs in. */
    @Test
    public void titleChangesOnceTheChannelSignsIn() throws Exception {
        // the channel keeps the host and port it was made with; one made in an earlier test points at that test's server
        Field channel = CmdChannelManager.class.getDeclaredField("ourInstance");
        channel.setAccessible(true);
        channel.set(null, null);
        MainActivity activity = open();
        View page = activity.findViewById(R.id.home_list_lv);
        while (page.findViewById(R.id.header_center_title) == null) {
            page = (View) page.getParent();
        }
        TextView title = page.findViewById(R.id.header_center_title);
        assertEquals(activity.getString(R.string.home_title_disconnected), title.getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        // as the application's connectivity receiver does when the network is up (the first resume does it only once a run)
        AppHelper.getInstance().startNetworkServices(app);
        int[] startId = {0};
        List<String> ran = new ArrayList<>();
        assertTrue(title.getText() + " " + mServer.frames() + " " + ran, MainLooper.await(() -> {
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                ran.add(start.getAction());
                ResolveInfo info = app.getPackageManager().resolveService(start, 0);
                try {
                    Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), start)
                            .create().startCommand(0, ++startId[0]);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return mServer.frames().stream().anyMatch(f -> f.startsWith("cmd 910101"))
                    && activity.getString(R.string.main_tab_one_title).contentEquals(title.getText());
        }));
    }

    /** A friend's new chat message shows as a card with the friend's name and the text, the home tab counts it unread; tapping it opens that chat. */
    @Test
    public void friendsNewMessageShowsAsACardThatOpensTheChat() throws Exception {
        mServer.on("/friend/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"uid\":\"2002\",\"nickname\":\"Lily\",\"cars\":[]}]}");
        String text = "home card " + System.nanoTime();
        // a message the server counts as unread, in a chat of its own (a chat screen of g77 that another test left open reads its messages)
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("h" + System.nanoTime(), "1", "{\"txt\":\"" + text + "\"}")
                .replaceFirst("\\{", "{\"needcount\":\"1\",").replace("\"g77\"", "\"g78\""));
        MainActivity activity = open();
        ViewGroup list = activity.findViewById(R.id.home_list_lv);
        assertTrue(MainLooper.await(() -> ManChatActivityTest.rowIn(list, "[Lily][" + text + "]") != null));
        View homeTab = ((ViewGroup) activity.findViewById(R.id.main_tab)).getChildAt(0);
        // the unread count the app stores (other tests' chats may add to it)
        assertTrue(NaviTests.texts(homeTab), MainLooper.await(() -> SharedPreferencesUtils.getUnreadMessageCount(activity) > 0
                && NaviTests.texts(homeTab).endsWith("|" + SharedPreferencesUtils.getUnreadMessageCount(activity) + "|")));
        ManChatActivityTest.rowIn(list, "[Lily][" + text + "]").performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g78", IntentExtra.getGroupId(chat));
    }

    /** A friend chat whose new-message reminders are off shows the muted mark on its card. */
    @Test
    public void mutedFriendChatShowsAsMuted() throws Exception {
        mServer.on("/friend/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"uid\":\"2002\",\"nickname\":\"Lily\",\"cars\":[]}]}");
        GroupData.getInstance(RuntimeEnvironment.getApplication()).saveGroupInfo("1001", "g79",
                new GroupInfo.ContentValuesBuilder().groupId("g79").groupType("1").messageRemind("0").build());
        String text = "muted card " + System.nanoTime();
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("m" + System.nanoTime(), "1", "{\"txt\":\"" + text + "\"}")
                .replace("\"g77\"", "\"g79\""));
        MainActivity activity = open();
        ViewGroup list = activity.findViewById(R.id.home_list_lv);
        assertTrue(MainLooper.await(() -> ManChatActivityTest.rowIn(list, "[Lily][" + text + "]") != null));
        assertEquals(View.VISIBLE, ManChatActivityTest.rowIn(list, "[Lily][" + text + "]")
                .findViewById(R.id.home_list_item_remind_off_v).getVisibility());
    }
}
