/*
 * Checks that the recent-chat search of the share picker also lists group chats. A group chat row
 * is written straight into the local database for a freshly logged-in user. The picker is then
 * opened through the navigator as the app opens it, and text typed into the search box must bring
 * up that group. The test logs in its own user and stops its server afterwards.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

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

/** Picking a recent chat to share to. */
@RunWith(RobolectricTestRunner.class)
public class SelectSharingPlatformActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        // a user of its own, whose recent chats no other test fills
        mServer = new LocalAppServer();
        // Points the application at this server before the login call, so anything the login sends
        // goes to it.
        mServer.pointApp(RuntimeEnvironment.getApplication());
        // Logs in user 1009 with session s9; the chat below is saved under this same user id.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(RuntimeEnvironment.getApplication(), "1009", "s9", "p1009", "13800000009");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void searchFindsAGroupChatWhenThereIsNoChatWithAFriend() throws Exception {
        // Group type 6 with no pairMemberId, unlike the friend chat in TopicShareTest, which has
        // type 1 and a pairMemberId; the current time is its last update.
        DbHelperGroupChat.saveGroupChat("1009", "g7", new GroupChatTable.ContentValuesBuilder()
                .groupId("g7").groupType("6").lastUpdateTime(System.currentTimeMillis()).build());
        Activity caller = Robolectric.setupActivity(Activity.class);
        ActivityNav.common().startSelectSharingPlatfrom(caller, new PageInfo(), "hello");
        SelectSharingPlatformActivity chats = Robolectric.buildActivity(SelectSharingPlatformActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // a group without stored info is named 群组
        ((EditText) chats.findViewById(R.id.search_input)).setText("群组");
        ListView found = chats.findViewById(R.id.recent_chat_person_search_list);
        // the section header, then the group
        assertTrue(MainLooper.await(() -> found.getAdapter().getCount() == 2));
        // Index 1 skips the header, and the cast fails if the match is not a GroupChatItem.
        assertEquals("g7", ((GroupChatItem) found.getAdapter().getItem(1)).groupId);
    }
}
