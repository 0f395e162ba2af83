/*
 * Tests the new-friends flow. A friend request from Tom (uid 3003) is pulled through
 * ChatWebService and acknowledged. Then the list screen and the detail screen are opened from it.
 * setUp stubs Tom's profile so that the detail screen can show his nickname. The helpers must run
 * in order: a request is pulled and acknowledged before any screen opens. Agree is tried from the
 * list row and from the detail buttons, with a server reply of success or error. Ignore is shown
 * to work locally. The outcome is checked against the recorded requests and the result text.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New friends: a friend request that was pulled is listed, opened, and agreed to or ignored. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        // The detail screen fills in the nickname from this reply. openRequest waits for "Tom" to
        // appear there.
        mServer.on("/user/other/info/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"3003\",\"nickname\":\"Tom\",\"sex\":1}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Pulls a friend request from Tom with its note and opens the new-friends list. */
    private FriendRequestActivity openList(String msgId) throws Exception {
        // The note is a JSON string nested inside the message field, hence the doubled escapes.
        // The detail screen has to show the text after unpacking it.
        mServer.on("/message/get", "{\"error\":0,\"msg\":\"\",\"result\":[{\"msgid\":\"" + msgId + "\",\"type\":\"98\","
                + "\"mid\":\"3003\",\"mtype\":\"1\",\"nickname\":\"Tom\",\"sendtime\":1700000000,"
                + "\"message\":\"{\\\"txt\\\":\\\"I am Tom from work\\\"}\"}]}");
        mServer.on("/message/got", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        // The pull is asynchronous, and opening the list before the request is stored would show
        // nothing.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        // Waiting for the acknowledgement that carries msgId means the message was received and
        // handled.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/message/got") && r.contains(msgId))));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startFriendRequest(caller, new PageInfo());
        return Robolectric.buildActivity(FriendRequestActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** Pulls a friend request from Tom with its note, then opens it from the new-friends list. */
    private DetailFriendRequestActivity openRequest(String msgId) throws Exception {
        FriendRequestActivity list = openList(msgId);
        ListView listView = list.findViewById(R.id.friend_request_list);
        View row = ManChatActivityTest.rowIn(listView, "Tom");
        assertTrue(ManChatActivityTest.texts(listView), row != null);
        // Converts the child index into the adapter position that the click handler receives.
        int position = listView.indexOfChild(row) + listView.getFirstVisiblePosition();
        listView.performItemClick(row, position, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        DetailFriendRequestActivity activity = Robolectric.buildActivity(DetailFriendRequestActivity.class, detail).setup().get();
        // Waits for the nickname, because the profile arrives from the server after the screen is
        // set up.
        assertTrue(MainLooper.await(() -> "Tom".contentEquals(((TextView) activity.findViewById(R.id.friend_nickname)).getText())));
        assertTrue(((TextView) activity.findViewById(R.id.request_extra)).getText().toString().contains("I am Tom from work"));
        return activity;
    }

    @Test
    public void acceptingFromTheListTellsTheServerAndTheRowShowsAgreed() throws Exception {
        mServer.on("/friend/agree", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        FriendRequestActivity list = openList("f3");
        ListView listView = list.findViewById(R.id.friend_request_list);
        // The list has to fill more than half of the window, so the row is laid out and visible.
        assertTrue(listView.getHeight() > list.getWindow().getDecorView().getHeight() / 2);
        TextView accept = ManChatActivityTest.rowIn(listView, "Tom").findViewById(R.id.friend_request_status);
        // Before anyone acts, the row's status view is the accept button.
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/friend/agree") && r.contains("3003"))));
        // The row is looked up again after the reply, because the list may rebuild its rows.
        assertTrue(MainLooper.await(() -> ManChatActivityTest.rowIn(listView, "Tom") != null
                && ManChatActivityTest.texts(ManChatActivityTest.rowIn(listView, "Tom")).contains("[已同意]")));
    }

    /** A long press on the list's header row deletes nothing and the request stays listed. */
    @Test
    public void longPressOnTheHeaderDeletesNothing() throws Exception {
        FriendRequestActivity list = openList("f4");
        ListView listView = list.findViewById(R.id.friend_request_list);
        assertTrue(ManChatActivityTest.texts(listView), ManChatActivityTest.rowIn(listView, "Tom") != null);
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 0 is the header. The long press is sent straight to the activity's listener.
        list.onItemLongClick(listView, listView.getChildAt(0), 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A new confirm dialog, if one appears, is cancelled through its left button. Tom's row
        // then has to remain either way.
        if (dialog != before && dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.alert_dialog_left_btn).performClick();
        }
        MainLooper.await(() -> true);
        assertTrue(ManChatActivityTest.texts(listView), ManChatActivityTest.rowIn(listView, "Tom") != null);
    }

    private static String result(Activity activity) {
        TextView result = activity.findViewById(R.id.deal_result);
        // A hidden result view reads as "", so the tests see no outcome until the view is shown.
        return result.getVisibility() == View.VISIBLE ? result.getText().toString() : "";
    }

    @Test
    public void agreeingToAFriendRequestTellsTheServerAndShowsAgreed() throws Exception {
        mServer.on("/friend/agree", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        DetailFriendRequestActivity activity = openRequest("f1");
        activity.findViewById(R.id.btn_right).performClick();
        assertTrue(MainLooper.await(() -> "已同意申请".equals(result(activity))));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/friend/agree") && r.contains("3003")));
    }

    @Test
    public void failedAgreeKeepsTheButtonsAndIgnoringSendsNothing() throws Exception {
        mServer.on("/friend/agree", "{\"error\":1,\"msg\":\"fail\"}");
        DetailFriendRequestActivity activity = openRequest("f2");
        activity.findViewById(R.id.btn_right).performClick();
        // The error reply has to surface as a toast.
        assertTrue(MainLooper.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("", result(activity));
        // After a failed agree, no result is shown and both buttons stay visible for a retry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_layout).getVisibility());

        // Counts the agree requests before ignoring, to prove that the ignore adds none.
        long agrees = mServer.requests().stream().filter(r -> r.contains("/friend/agree")).count();
        activity.findViewById(R.id.btn_left).performClick();
        // The ignore result is checked right away, without waiting for the server.
        assertEquals("已忽略申请", result(activity));
        MainLooper.await(() -> true);
        assertEquals(agrees, mServer.requests().stream().filter(r -> r.contains("/friend/agree")).count());
    }
}
