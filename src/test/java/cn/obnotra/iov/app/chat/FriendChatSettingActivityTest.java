/*
 * Tests the settings screen of a friend chat, opened from the chat's header icon, against a local
 * server. Setup stubs the group info with reminders on, opens the chat and then the settings, and
 * waits for the friend's name. The tests cover the reminder switch and its rollback after a failed
 * edit, clearing the history as seen from a reopened chat, and that a friend picked on the
 * add-friend screen is still sent after a search hides them.
 */
package cn.obnotra.iov.app.chat;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.content.PeldenoContact;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A friend chat's settings, opened from the chat: the friend, new-message reminders, clearing the history. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatSettingActivityTest {
    private LocalAppServer mServer;
    private Application mApp;
    /**
     * Kept because the clearing test reads messages in the chat that the settings were opened
     * from.
     */
    private ManChatActivity mChat;
    private FriendChatSettingActivity mSettings;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        // Inserting remind "1" after the empty name starts the reminder box checked, which the
        // reminder test asserts first.
        mServer.on("/group/info/members/list", ManChatActivityTest.GROUP.replace("\"name\":\"\",", "\"name\":\"\",\"remind\":\"1\","));
        mChat = ManChatActivityTest.openChat();
        mChat.findViewById(R.id.header_right_icon).performClick();
        Intent settings = shadowOf(mChat).getNextStartedActivity();
        mSettings = Robolectric.buildActivity(FriendChatSettingActivity.class, settings).setup().get();
        // The friend name is filled in asynchronously, and its arrival shows the group info has
        // loaded.
        assertTrue(MainLooper.await(() -> "Lily".contentEquals(((TextView) mSettings.findViewById(R.id.friend_name)).getText())));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void turningRemindersOffTellsTheServerAndAFailureTurnsThemBackOn() throws Exception {
        CheckBox remind = mSettings.findViewById(R.id.check_btn);
        assertTrue(remind.isChecked());
        mServer.on("/group/privacy/newmessage/edit", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        remind.performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/group/privacy/newmessage/edit"))));
        // An always-true wait lets the success reply's main-thread work finish before the box is
        // read.
        MainLooper.await(() -> true);
        assertFalse(remind.isChecked());

        mServer.on("/group/privacy/newmessage/edit", "{\"error\":1,\"msg\":\"busy\"}");
        remind.performClick();
        // The box flips at once on the click, before the server answers.
        assertTrue(remind.isChecked());
        // After the error reply the box goes back to its state before the click.
        assertTrue(MainLooper.await(() -> !remind.isChecked()));
    }

    @Test
    public void clearingTheHistoryEmptiesTheConversation() throws Exception {
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("c1", "1", "{\"txt\":\"old news\"}"));
        // The old message must reach the chat before clearing, or its later absence would prove
        // nothing.
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(mChat, "old news") != null));
        mSettings.findViewById(R.id.clear_chat_record_layout).performClick();
        // The left button confirms the clear in this dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_left_btn).performClick();
        ManChatActivity reopened = ManChatActivityTest.openChat();
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("c2", "1", "{\"txt\":\"fresh news\"}"));
        // Waiting for a new message shows the reopened chat has loaded, so the missing old message
        // means the history was cleared.
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(reopened, "fresh news") != null));
        assertNull(ManChatActivityTest.row(reopened, "old news"));
    }

    @Test
    public void aFriendPickedBeforeASearchStillGoesIntoTheNewCircle() throws Exception {
        // my friends, as the app keeps them from the server
        mServer.on("/friend/list", "{\"error\":0,\"msg\":\"\",\"result\":[{\"uid\":\"3003\",\"nickname\":\"Tom\",\"cars\":[]},"
                + "{\"uid\":\"4004\",\"nickname\":\"Ann\",\"cars\":[]}]}");
        // Loads the friend list into the app's contacts; two contacts for user 1001 confirm that
        // Tom and Ann are stored.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
        assertTrue(MainLooper.await(() -> AppHelper.getInstance().getContactData().getPeldenoContactListForShare("1001").size() == 2));
        mSettings.findViewById(R.id.add_friend).performClick();
        CircleAddFriendActivity add = Robolectric.buildActivity(CircleAddFriendActivity.class,
                shadowOf(mSettings).getNextStartedActivity()).setup().get();
        ListView friends = add.findViewById(R.id.friend_lv);
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            Object item = friends.getAdapter().getItem(i);
            if (item instanceof PeldenoContact && "Tom".equals(((PeldenoContact) item).getContactListDisplayName())) {
                // Picking Tom enables the header's create button.
                friends.performItemClick(friends.getAdapter().getView(i, null, friends), i, i);
            }
        }
        assertTrue(add.findViewById(R.id.header_right_title).isEnabled());
        // a search for the next friend hides Tom from the list
        ((EditText) add.findViewById(R.id.search_input)).setText("Ann");
        mServer.on("/group/add_v45", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g88\",\"gtype\":1}}");
        add.findViewById(R.id.header_right_title).performClick();
        String[] create = new String[1];
        assertTrue(MainLooper.await(() -> (create[0] = mServer.requests().stream()
                .filter(r -> r.contains("/group/add_v45")).findFirst().orElse(null)) != null));
        // Tom's uid 3003 must be in the create request even though the search hid his row.
        assertTrue(create[0], create[0].contains("3003"));
    }
}
