/*
 * Covers the chat screen of a followed public account and the helper chat, against a local server
 * stubbed per endpoint. setUp logs in and loads the followed list through the public web service,
 * so each chat opened later already knows its account and group. open() then stubs the service
 * category list for one account and starts the screen through the navigator. Each test drives the
 * screen by clicks and typed text, then checks the requests the server recorded and the rows the
 * chat list shows.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;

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

/** Chat with a followed public account: its service menu asks the server; without services a text can be sent; the helper chat. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountChatActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        // Two followed accounts, p7 with group pg7 and p8 with group pg8; the group ids must match
        // what open() derives from the merchant id.
        mServer.on("/public/attention/list", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"merchantid\":\"p7\",\"publicname\":\"Road Help\",\"type\":\"8\",\"ptype\":\"1\",\"gid\":\"pg7\"},"
                + "{\"merchantid\":\"p8\",\"publicname\":\"Car Wash\",\"type\":\"8\",\"ptype\":\"1\",\"gid\":\"pg8\"}]}");
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback());
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/public/attention/list"))));
        // Waiting for the request only proves it was sent; this await's condition is already true,
        // so it is called just for whatever main-looper work await runs before it returns.
        MainLooper.await(() -> true);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The services argument is pasted into a JSON array, so an empty string gives an account with
     * no services. The group id is built from the id without its first character: "p7" gives
     * "pg7", matching setUp.
     */
    private PublicAccountChatActivity open(String id, String services) {
        mServer.on("/public/service/category/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"merchantid\":\"" + id + "\",\"service\":[" + services + "]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicChatActivity(caller, id, "pg" + id.substring(1), "Road Help", new PageInfo());
        return Robolectric.buildActivity(PublicAccountChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void serviceMenuFromTheServerShowsAndItsEntryAsksTheServer() throws Exception {
        mServer.on("/public/message/jump/get", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        PublicAccountChatActivity activity = open("p7", "{\"serviceid\":\"s1\",\"servicename\":\"Rescue\",\"serviceNeedPop\":\"1\","
                + "\"tag\":[{\"tagid\":\"t1\",\"tagname\":\"Tow\",\"ftype\":2}]}");
        ViewGroup menu = activity.findViewById(R.id.service_first_menu_layout);
        // The menu is shown only once the category list has come back, so both its visibility and
        // the service name are awaited.
        assertTrue(MainLooper.await(() -> menu.getVisibility() == View.VISIBLE && ManChatActivityTest.texts(menu).contains("[Rescue]")));
        // Clicking the first child picks the Rescue entry, whose single tag t1 must appear in the
        // jump request together with p7.
        menu.getChildAt(0).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/public/message/jump/get") && r.contains("t1") && r.contains("p7"))));
    }

    @Test
    public void withoutServicesTheInputRowSendsATextToTheAccount() throws Exception {
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        PublicAccountChatActivity activity = open("p8", "");
        // With no services the screen offers the input row instead. The category request is
        // awaited first so the visibility check runs after the empty answer.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/public/service/category/list"))));
        MainLooper.await(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("need a tow");
        activity.findViewById(R.id.friend_chat_send_btn).performClick();
        // The text goes to the general message endpoint with the account's group pg8, not to the
        // public message endpoint the helper chat uses.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/message/send_v48")
                && r.contains("need a tow") && r.contains("pg8"))));
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(activity, R.id.chat_lv, "need a tow") != null));
    }

    @Test
    public void helperChatShowsItsMessagesAndSendsATextFromItsInputBar() throws Exception {
        // An incoming text from another member in group hg1, stamped with the current time in
        // whole seconds.
        com.google.gson.JsonObject got = new com.google.gson.JsonObject();
        got.addProperty("msgid", "h1");
        got.addProperty("type", "1");
        got.addProperty("mid", "2002");
        got.addProperty("mtype", "1");
        got.addProperty("gid", "hg1");
        got.addProperty("gtype", "8");
        got.addProperty("nickname", "Lily");
        got.addProperty("sendtime", System.currentTimeMillis() / 1000);
        got.addProperty("message", "{\"txt\":\"How do I bind my car?\"}");
        mServer.on("/public/message/get", "{\"error\":0,\"msg\":\"\",\"result\":[" + got + "]}");
        mServer.on("/public/message/send", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicHelperChatActivity(caller, "p5", "hg1", "Peldeno Helper", new PageInfo());
        cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity activity = Robolectric.buildActivity(
                cn.obnotra.iov.app.publics.helper.PublicHelperChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(activity, R.id.chat_lv, "How do I bind my car?") != null));
        // Layout checks: the message list takes more than half the window and the input bar less
        // than a quarter, while its text field is shown.
        int window = activity.getWindow().getDecorView().getHeight();
        assertTrue(activity.findViewById(R.id.chat_lv).getHeight() > window / 2);
        assertTrue(activity.findViewById(R.id.message_send_tv).isShown() && activity.findViewById(R.id.input_fragment).getHeight() < window / 4);
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("Tap the add-car card");
        activity.findViewById(R.id.friend_chat_send_btn).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/public/message/send")
                && r.contains("Tap the add-car card") && r.contains("hg1"))));
        // The sent text comes back with the helper's next poll of the group's new messages.
        got.addProperty("msgid", "h2");
        // The same object is reused as the echo of the sent text: a new id, sent by p5 with mtype
        // 8, one second later than the first. Replacing the stub changes what the next poll
        // returns.
        got.addProperty("mid", "p5");
        got.addProperty("mtype", "8");
        got.addProperty("sendtime", System.currentTimeMillis() / 1000 + 1);
        got.addProperty("message", "{\"txt\":\"Tap the add-car card\"}");
        mServer.on("/public/message/get", "{\"error\":0,\"msg\":\"\",\"result\":[" + got + "]}");
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(activity, R.id.chat_lv, "Tap the add-car card") != null));
    }
}
