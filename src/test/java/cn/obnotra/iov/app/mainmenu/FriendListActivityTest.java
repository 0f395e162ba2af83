/*
 * Exercises the friend list and its side screens: search, adding a friend from phone contacts, and
 * finding a user. Each test starts from a logged-in state from ManChatActivityTest.loggedIn and
 * stubs the replies it needs on the returned server. Rows are read as bracketed texts through
 * shown(). Screen transitions are followed by taking the next started activity or service from a
 * shadow and building that component from the captured intent.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend list: friends from the server, by initial, with their count; a tap opens the friend; phone contacts synced from it. */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static String shown(ListView list) {
        ManChatActivityTest.rowIn(list, "");
        return ManChatActivityTest.texts(list);
    }

    @Test
    public void friendsFromTheServerAreListedByInitialWithTheirCount() throws Exception {
        mServer.on("/friend/list", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"uid\":\"2002\",\"nickname\":\"Lily\",\"cars\":[]},"
                + "{\"uid\":\"3003\",\"nickname\":\"Tom\",\"remark\":\"Bob\",\"cars\":[]}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startFriendList(caller, new PageInfo());
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.menu_right_friend_list);
        // Tom is listed by the remark "Bob" rather than by his nickname.
        assertTrue(MainLooper.await(() -> shown(list).contains("[Lily]") && shown(list).contains("[Bob]")));
        String texts = shown(list);
        // The section headers and rows have to come in initial order. Bob (Tom's remark) falls
        // under B and comes before Lily under L. With two friends the footer reports a count of 2.
        assertTrue(texts, texts.indexOf("[B]") < texts.indexOf("[Bob]") && texts.indexOf("[Bob]") < texts.indexOf("[L]")
                && texts.indexOf("[L]") < texts.indexOf("[Lily]") && texts.contains("共2个好友"));

        for (int i = 0; i < list.getChildCount(); i++) {
            if (ManChatActivityTest.texts(list.getChildAt(i)).contains("[Lily]")) {
                // getChildAt indexes the laid-out children; adding getFirstVisiblePosition turns
                // that into an adapter position. For example, child 1 with first visible 0 is
                // position 1.
                list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), 0);
            }
        }
        Intent home = shadowOf(activity).getNextStartedActivity();
        // Lily's uid 2002 has to travel in the intent of the screen that the tap opens.
        assertEquals("2002", IntentExtra.getUserId(home));
    }

    @Test
    public void searchingAFriendAndTappingTheResultOpensTheChat() throws Exception {
        mServer.on("/friend/list", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"uid\":\"2002\",\"nickname\":\"Lily\",\"cars\":[]},{\"uid\":\"4004\",\"nickname\":\"Max\",\"cars\":[]}]}");
        mServer.on("/group/find", "{\"error\":0,\"msg\":\"\",\"result\":{\"gid\":\"g77\"}}");
        mServer.on("/group/info/members/list", cn.obnotra.iov.app.chat.ManChatActivityTest.GROUP);
        // Built without a navigator intent, so the screen has to work with an empty one.
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.menu_right_friend_list);
        assertTrue(MainLooper.await(() -> shown(list).contains("[Max]")));

        ((android.widget.EditText) activity.findViewById(R.id.search_input)).setText("Lil");
        android.support.v7.widget.RecyclerView results = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                activity.findViewById(R.id.search_friend_result)).getRefreshableView();
        View[] lily = new View[1];
        // The row is stored in an array so that the lambda can hand it out once the condition
        // holds.
        boolean found = MainLooper.await(() -> (lily[0] = ManChatActivityTest.rowIn(results, "Lily")) != null
                && !ManChatActivityTest.texts(results).contains("Max"));
        assertTrue(ManChatActivityTest.texts(results), found);
        lily[0].performClick();
        Intent[] chat = new Intent[1];
        // Started from the application, not from the activity, so it is read from the
        // application's shadow. Only a chat screen counts.
        assertTrue(MainLooper.await(() -> (chat[0] = shadowOf(mApp).getNextStartedActivity()) != null
                && cn.obnotra.iov.app.chat.ManChatActivity.class.getName().equals(chat[0].getComponent().getClassName())));
        // The group id has to be the one from the group lookup reply. That lookup must have been
        // made with Lily's uid, 2002.
        assertEquals("g77", IntentExtra.getGroupId(chat[0]));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/group/find") && r.contains("2002")));
    }

    @Test
    public void phoneContactsAreSyncedAfterConsentAndListedWithTheirNames() throws Exception {
        mServer.on("/friend/list", "{\"error\":0,\"msg\":\"\",\"result\":[]}");
        mServer.on("/user/privacy/contacts/edit_v49", "{\"error\":0,\"msg\":\"\"}");
        mServer.on("/user/privacy/contacts/get", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"k\":1,\"name\":\"Anna Lee\",\"phone\":\"13800000001\",\"uid\":\"5005\",\"peldeno\":\"anna\",\"f\":0},"
                + "{\"k\":1,\"name\":\"Max Friend\",\"phone\":\"13800000003\",\"uid\":\"4004\",\"f\":1},"
                + "{\"k\":0,\"name\":\"Ben Wu\",\"phone\":\"13800000002\",\"f\":0}]}");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        friends.findViewById(R.id.mobile_contact_add_btn).performClick();
        // The right button of the consent dialog allows access to contacts; only then does the
        // contacts screen start.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_right_btn).performClick();
        Intent start = shadowOf(friends).getNextStartedActivity();
        cn.obnotra.iov.app.user.MobileContactActivity contacts = Robolectric.buildActivity(
                cn.obnotra.iov.app.user.MobileContactActivity.class, start).setup().get();
        // Drains every service started so far and runs only the contact sync service. startCommand
        // passes flags 0 and start id 1.
        for (Intent sync; (sync = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (cn.obnotra.iov.app.service.SynchronizeContactService.class.getName().equals(sync.getComponent().getClassName())) {
                Robolectric.buildService(cn.obnotra.iov.app.service.SynchronizeContactService.class, sync).create().startCommand(0, 1);
            }
        }
        // The sync has to upload contacts before the list is read.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/privacy/contacts/edit_v49"))));
        ListView list = contacts.findViewById(R.id.friend_add_listView);
        assertTrue(MainLooper.await(() -> shown(list).contains("[Anna Lee]") && shown(list).contains("[Ben Wu]")));
        // The server returned the "Max Friend" entry, but it must not be listed. Ben Wu, who has
        // no uid, still is.
        assertTrue(shown(list), !shown(list).contains("Max Friend"));
    }

    @Test
    public void aUserSearchedFromAddFriendIsFoundAndOpens() throws Exception {
        mServer.on("/friend/find", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"uid\":\"7007\",\"nickname\":\"Road Runner\",\"mobile\":\"13900000007\",\"match\":2,\"friend\":2}]}");
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        // The header's right icon opens the add-friend search.
        friends.findViewById(R.id.header_right_icon).performClick();
        Activity add = Robolectric.buildActivity(cn.obnotra.iov.app.user.FriendSearchActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) add.findViewById(R.id.friend_search_input_edit)).setText("139");
        add.findViewById(R.id.friend_search_btn).performClick();
        Activity found = Robolectric.buildActivity(cn.obnotra.iov.app.user.FriendSearchListActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                found.findViewById(R.id.friend_search_list)).getRefreshableView();
        // The result row has to show both the nickname and the mobile number.
        assertTrue(MainLooper.await(() -> shown(list).contains("Road Runner") && shown(list).contains("13900000007")));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/friend/find") && r.contains("139")));
        View row = ManChatActivityTest.rowIn(list, "Road Runner");
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        // The search list opens the user screen for a result, so it is read from the
        // started-for-result record. It has to carry uid 7007.
        assertEquals("7007", IntentExtra.getUserId(shadowOf(found).getNextStartedActivityForResult().intent));
    }
}
