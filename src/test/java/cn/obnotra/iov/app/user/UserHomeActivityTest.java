/*
 * Robolectric tests of the user home page and the latest-news page, run against a LocalAppServer
 * stub that answers each path with canned JSON. setUp routes the app's requests to the stub,
 * answers the owner-info path and logs in as uid 1001. Each test then registers its own replies
 * and starts the page through ActivityNav.user() from a bare host activity. It takes the intent
 * the host's shadow recorded, builds the real activity from it, and polls with MainLooper.await
 * until the server data is on screen before asserting.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivity;
import cn.obnotra.iov.app.discovery.DiscoveryScreens;
import cn.obnotra.iov.app.discovery.activity.ActivityIntroActivity;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.user.news.LatestNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    /**
     * Stub server shared by setUp and every test: on(path, json) sets the reply for a path, and
     * requests() lists what the app actually sent, which several tests search.
     */
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        // After this call the app's requests reach the stub; the tests check requests() for paths
        // and query values to prove it.
        mServer.pointApp(mApp);
        // Owner reply whose values the my-page test reads back: nickname Tom, peldeno tom88,
        // signature "Drive safe", sex 1 and one interest, Fishing.
        mServer.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"mobile\":\"13812345678\","
                + "\"nickname\":\"Tom\",\"peldeno\":\"tom88\",\"sex\":1,\"signature\":\"Drive safe\",\"birthday\":\"1990-05-20\","
                + "\"interests\":[{\"name\":\"Fishing\"}],\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\"}}");
        // Signs in uid 1001 with session s1, so a page opened for "1001" is the signed-in user's
        // own page rather than a friend's.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds an other-user reply for the given uid; friend and validate go into the JSON
     * unchanged. The tests use 1/1 for an existing friend (chat shown, add hidden), 2/0 for a
     * stranger added directly, and 2/1 for a stranger whose add goes through validation. Remark
     * "Neighbour" is what the remark tests expect.
     */
    static String friend(String uid, int friend, int validate) {
        return "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"" + uid + "\",\"nickname\":\"Lily\",\"remark\":\"Neighbour\","
                + "\"signature\":\"Hello road\",\"sex\":2,\"friend\":" + friend + ",\"validate\":" + validate
                + ",\"albums\":[{\"id\":\"a1\",\"album_url\":\"http://127.0.0.1/a1.png\"}]}}";
    }

    /**
     * Reads a view's text as a String; it fails with ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the page from the intent a starter of ActivityNavUser gives it. */
    private UserHomeActivity open(Intent intent) {
        // setup() drives create, start and resume, so the page starts from exactly the extras the
        // navigator put in the intent.
        return Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
    }

    @Test
    public void myPageShowsMyInfoAndLeadsToEditAndLatestNews() throws Exception {
        // The host only records the intent that startMyInfo sends; nothing is launched until
        // open() builds the page from that intent.
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startMyInfo(host, null, "1001");
        UserHomeActivity home = open(shadowOf(host).getNextStartedActivity());
        // The interest comes from the same owner reply as the fields below, so waiting for
        // "Fishing" means the assertions that follow see loaded data.
        assertTrue(MainLooper.await(() -> "Fishing".equals(text(home, R.id.user_home_interest_tv))));
        assertEquals("Tom", text(home, R.id.user_home_nickname_tv));
        assertEquals("tom88", text(home, R.id.user_home_peldenoNo_tv));
        assertEquals("Drive safe", text(home, R.id.user_home_mood_tv));
        // Sex 1 in the reply is shown at the start of the info line as "男".
        assertTrue(text(home, R.id.user_home_info_tv).startsWith("男"));
        // The add-friend button stays hidden on the user's own page.
        assertEquals(View.GONE, home.findViewById(R.id.user_home_add_btn).getVisibility());

        ShadowActivity shadow = shadowOf(home);
        // getNextStartedActivity removes intents in launch order, so each click is checked before
        // the next one.
        home.findViewById(R.id.header_right_title).performClick();
        assertEquals(EditUserInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.user_home_latest_news).performClick();
        Intent news = shadow.getNextStartedActivity();
        assertEquals(LatestNewsActivity.class.getName(), news.getComponent().getClassName());
        // The news page is told whose news to list, here the owner's uid.
        assertEquals("1001", IntentExtra.getUserId(news));
    }

    @Test
    public void friendsLatestNewsListsTopicsAndActivitiesUnderTheirName() throws Exception {
        // Dynamic list with one topic entry (subid t1) and one activity entry (actid 5, role text
        // "Organiser"), both under Lily.
        mServer.on("/user/dynamic/list490", "{\"error\":0,\"msg\":\"\",\"result\":{\"param\":\"p2\",\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Lily\",\"sex\":2},"
                + "\"dynamiclist\":[{\"subject\":{\"subid\":\"t1\",\"subtype\":\"1\",\"subcontent\":\"Nice drive today\"}},"
                + "{\"activity\":{\"actid\":5,\"title\":\"Weekend rally\",\"addr\":\"Park road\",\"character\":\"Organiser\"}}]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startLatestNews(host, "2002", null);
        Activity news = Robolectric.buildActivity(LatestNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = news.getWindow().getDecorView();
        // Waits for the activity's title, then checks the topic text and the role text from the
        // same reply.
        assertTrue(MainLooper.await(() -> DiscoveryScreens.shows(root, "Weekend rally")));
        assertTrue(DiscoveryScreens.shows(root, "Nice drive today"));
        assertTrue(DiscoveryScreens.shows(root, "Organiser"));
        // The list request has to name the user passed to startLatestNews, as mid=2002.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/user/dynamic/list490") && r.contains("mid=2002")));
    }

    /**
     * Same reply as the test above, shared by lilysLatestNews so the tapping tests start from a
     * known list.
     */
    private static final String LILYS_NEWS = "{\"error\":0,\"msg\":\"\",\"result\":{\"param\":\"p2\",\"userinfo\":{\"uid\":\"2002\",\"nickname\":\"Lily\",\"sex\":2},"
            + "\"dynamiclist\":[{\"subject\":{\"subid\":\"t1\",\"subtype\":\"1\",\"subcontent\":\"Nice drive today\"}},"
            + "{\"activity\":{\"actid\":5,\"title\":\"Weekend rally\",\"addr\":\"Park road\",\"character\":\"Organiser\"}}]}}";

    /** Opens Lily's latest news and waits until her activity shows. */
    private Activity lilysLatestNews() throws Exception {
        mServer.on("/user/dynamic/list490", LILYS_NEWS);
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startLatestNews(host, "2002", null);
        Activity news = Robolectric.buildActivity(LatestNewsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Returns only after the activity row is drawn, so callers can tap it at once.
        assertTrue(MainLooper.await(() -> DiscoveryScreens.shows(news.getWindow().getDecorView(), "Weekend rally")));
        return news;
    }

    /**
     * Taps the row by its "Organiser" text and expects the activity intro page with id 5. The -1
     * default makes a missing extra fail the equality check.
     */
    private static void assertOpensActivity5(Activity news) {
        DiscoveryScreens.tap(news.getWindow().getDecorView(), "Organiser");
        Intent intro = shadowOf(news).getNextStartedActivity();
        // Checked first so that a tap starting nothing fails here instead of with a
        // NullPointerException on the next line.
        assertTrue(intro != null);
        assertEquals(ActivityIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(5L, intro.getLongExtra("intent_key_activity_id", -1));
    }

    @Test
    public void tappingAnActivityInLatestNewsOpensIt() throws Exception {
        assertOpensActivity5(lilysLatestNews());
    }

    @Test
    public void afterATopicIsDeletedTheActivityBelowItStillOpens() throws Exception {
        Activity news = lilysLatestNews();
        // A delete event for topic t1 on the global bus removes the topic row, which moves the
        // activity row up one place. The tap afterwards must still open activity 5, not whatever
        // item now sits at its old position.
        EventBusManager.global().post(new TopicInfoEvent(TopicInfoEvent.VALUE_EVENT_TYPE_DELETE, "t1"));
        assertTrue(MainLooper.await(() -> !DiscoveryScreens.shows(news.getWindow().getDecorView(), "Nice drive today")));
        assertOpensActivity5(news);
    }

    @Test
    public void friendPageEditsTheRemarkAndOpensTheChat() throws Exception {
        // friend 1 and validate 1: already a friend, so the chat button shows and the add button
        // is hidden.
        mServer.on("/user/other/info/get", friend("2002", 1, 1));
        // Chat opening asks /group/find for the conversation and gets g77; the members list reuses
        // the fixture from the chat screen's own test.
        mServer.on("/group/find", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g77\"}}");
        mServer.on("/group/info/members/list", cn.obnotra.iov.app.chat.ManChatActivityTest.GROUP);
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startFriendHomeNotFromPublic(host, "2002", "Lily", null, -1);
        UserHomeActivity home = open(shadowOf(host).getNextStartedActivity());
        // Waits on the remark, which only the other-user reply supplies.
        assertTrue(MainLooper.await(() -> "Neighbour".equals(text(home, R.id.user_home_remark_tv))));
        assertEquals("Hello road", text(home, R.id.user_home_mood_tv));
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_home_chat_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.user_home_add_btn).getVisibility());

        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.user_home_remark).performClick();
        // The remark editor is started for a result and receives the current remark to edit.
        Intent remark = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UpdateFriendRemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("Neighbour", IntentExtra.getFriendRemark(remark));
        Intent saved = new Intent();
        IntentExtra.setContent(saved, "Aunt Lily");
        // Feeds RESULT_OK with new content back to the page; the remark view must then show "Aunt
        // Lily".
        shadow.receiveResult(remark, Activity.RESULT_OK, saved);
        assertEquals("Aunt Lily", text(home, R.id.user_home_remark_tv));

        home.findViewById(R.id.user_home_chat_btn).performClick();
        // A one-slot array lets the lambda keep the intent it polled. The chat only starts once
        // the group lookup has answered, so it is awaited, not read directly.
        Intent[] chat = new Intent[1];
        assertTrue(MainLooper.await(() -> (chat[0] = shadow.getNextStartedActivity()) != null
                && ManChatActivity.class.getName().equals(chat[0].getComponent().getClassName())));
        assertEquals("g77", IntentExtra.getGroupId(chat[0]));
    }

    @Test
    public void foundUserIsAddedAndTheSearchHearsItIsAFriendNow() throws Exception {
        // friend 2 and validate 0: not yet a friend and no validation needed, so the add button
        // sends /friend/add directly.
        mServer.on("/user/other/info/get", friend("3003", 2, 0));
        mServer.on("/friend/add", "{\"error\":0,\"msg\":\"\"}");
        Activity host = Robolectric.setupActivity(Activity.class);
        // Started for a result so the page can tell the caller, the search, about the new
        // friendship.
        ActivityNav.user().startFriendHomeForResult(host, "3003", "Lily", 1, null);
        UserHomeActivity home = open(shadowOf(host).getNextStartedActivityForResult().intent);
        View add = home.findViewById(R.id.user_home_add_btn);
        // the user's info loaded first (a cached user shows at once, before it)
        assertTrue(MainLooper.await(() -> add.getVisibility() == View.VISIBLE
                && mServer.requests().stream().anyMatch(r -> r.contains("/user/other/info/get"))));
        NaviTests.settle();
        // After the add succeeds the chat button appears, and the request must name uid 3003.
        add.performClick();
        assertTrue(MainLooper.await(() -> home.findViewById(R.id.user_home_chat_btn).getVisibility() == View.VISIBLE));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/friend/add") && r.contains("3003")));
        // Leaving by the header's left title sets RESULT_OK with the is-friend flag true in the
        // result intent.
        home.findViewById(R.id.header_left_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertTrue(IntentExtra.getIsFriend(shadowOf(home).getResultIntent()));
    }

    @Test
    public void userWhoValidatesRequestsGetsTheValidationScreen() throws Exception {
        // validate 1 makes the add button open the validation screen; /friend/add is not answered
        // here.
        mServer.on("/user/other/info/get", friend("3004", 2, 1));
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startFriendHomeNotFromPublic(host, "3004", "Lily", null, 102);
        UserHomeActivity home = open(shadowOf(host).getNextStartedActivity());
        View add = home.findViewById(R.id.user_home_add_btn);
        // Waits for both the button and the remark, so the click happens after the whole
        // other-user reply has been applied.
        assertTrue(MainLooper.await(() -> add.getVisibility() == View.VISIBLE
                && "Neighbour".equals(text(home, R.id.user_home_remark_tv))));
        add.performClick();
        Intent validation = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendValidationActivity.class.getName(), validation.getComponent().getClassName());
        // The validation screen is told which user the request is for, 3004.
        assertEquals("3004", IntentExtra.getUserId(validation));
    }
}
