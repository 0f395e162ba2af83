/*
 * Tests group (circle) chat against a local server whose member list describes group c6 of type 6,
 * owned by user 1001. openCircle starts the chat through the chat navigator and builds it from the
 * started intent. One test types and sends a text and expects both the send request and the new
 * row. The other pushes a message in through the shared pull helper and expects it to show.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group (circle) chat: a text sent to the group shows in it and goes to the server for the group; a member's message shows. */
@RunWith(RobolectricTestRunner.class)
public class CircleChatActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        // Both members are needed: 1001 is the logged-in owner and 2002 is the other member.
        mServer.on("/group/info/members/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"c6\",\"gtype\":\"6\","
                + "\"name\":\"Car Club\",\"owner\":\"1001\",\"members\":[{\"mid\":\"1001\",\"mtype\":\"1\",\"nickname\":\"Me\"},"
                + "{\"mid\":\"2002\",\"mtype\":\"1\",\"nickname\":\"Lily\"}]}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The host activity only exists so the navigator can record its intent; the circle chat is
     * built from that intent.
     */
    private static CircleChatActivity openCircle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startCircleChat(caller, "c6", "6", new PageInfo());
        return Robolectric.buildActivity(CircleChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void textSentToTheGroupShowsAndGoesToTheServer() throws Exception {
        mServer.on("/message/send_v48", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        CircleChatActivity activity = openCircle();
        // Layout is checked before sending, so the row searched for below is in a laid-out list.
        ManChatActivityTest.assertConversationFillsScreen(activity, R.id.chat_lv);
        ((EditText) activity.findViewById(R.id.message_send_tv)).setText("meet at the gate");
        activity.findViewById(R.id.friend_chat_send_btn).performClick();
        // The request must carry both the typed text and the group id c6.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("/message/send_v48") && r.contains("meet at the gate") && r.contains("c6"))));
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(activity, R.id.chat_lv, "meet at the gate") != null));
    }

    @Test
    public void aMembersPulledMessageShowsInTheGroup() throws Exception {
        CircleChatActivity activity = openCircle();
        // The shared message item is retargeted from group g77 and type 1 to this circle's c6 and
        // type 6; without that it would not be addressed to this chat.
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("c6m1", "1", "{\"txt\":\"parking is full\"}")
                .replace("\"g77\"", "\"c6\"").replace("\"gtype\":\"1\"", "\"gtype\":\"6\""));
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(activity, R.id.chat_lv, "parking is full") != null));
    }
}
