package cn.obnotra.iov.app.chat;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;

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
    private ManChatActivity mChat;
    private FriendChatSettingActivity mSettings;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        mServer.on("/group/info/members/list", ManChatActivityTest.GROUP.replace("\"name\":\"\",", "\"name\":\"\",\"remind\":\"1\","));
        mChat = ManChatActivityTest.openChat();
        mChat.findViewById(R.id.header_right_icon).performClick();
        Intent settings = shadowOf(mChat).getNextStartedActivity();
        mSettings = Robolectric.buildActivity(FriendChatSettingActivity.class, settings).setup().get();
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
        MainLooper.await(() -> true);
        assertFalse(remind.isChecked());

        mServer.on("/group/privacy/newmessage/edit", "{\"error\":1,\"msg\":\"busy\"}");
        remind.performClick();
        assertTrue(remind.isChecked());
        assertTrue(MainLooper.await(() -> !remind.isChecked()));
    }

    @Test
    public void clearingTheHistoryEmptiesTheConversation() throws Exception {
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("c1", "1", "{\"txt\":\"old news\"}"));
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(mChat, "old news") != null));
        mSettings.findViewById(R.id.clear_chat_record_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_left_btn).performClick();
        ManChatActivity reopened = ManChatActivityTest.openChat();
        ManChatActivityTest.pull(mServer, ManChatActivityTest.item("c2", "1", "{\"txt\":\"fresh news\"}"));
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(reopened, "fresh news") != null));
        assertNull(ManChatActivityTest.row(reopened, "old news"));
    }
}
