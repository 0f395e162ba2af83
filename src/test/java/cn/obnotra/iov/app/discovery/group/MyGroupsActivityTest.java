/*
 * Checks the list of groups the user has joined, fed by the joined-list endpoint of a per-test
 * local server. open() starts the screen the way the app does and replays that intent, so the test
 * then waits for a group name to appear and taps it. Tapping must start the group chat for that
 * group's id, and an empty list must show the empty-state text.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The groups the user joined, and entering one's chat from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private MyGroupsActivity open() {
        // A throwaway caller launches the screen through ActivityNav, and the intent it recorded
        // is reused, so any extras the navigator adds reach MyGroupsActivity exactly as in the
        // app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startMyGroupsActivity(caller, new PageInfo());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MyGroupsActivity.class, intent).setup().get();
    }

    @Test
    public void listsMyGroupsAndOpensAGroupChat() throws Exception {
        // Only gid and gname matter below: the row is found by its name, and the chat intent must
        // carry the gid.
        mServer.on("/group/joined/list", OK + "{\"items\":[{\"gid\":\"g7\",\"gname\":\"Night riders\",\"gnumber\":\"700700\"}]}}");
        MyGroupsActivity activity = open();
        View screen = activity.getWindow().getDecorView();
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> shows(screen, "Night riders")));
        // The row is tapped by its visible text, so the name in the reply and the name tapped must
        // stay identical.
        tap(screen, "Night riders");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleChatActivity.class.getName(), next.getComponent().getClassName());
        // "g7" comes from the gid of the single item in the reply, which shows that the row's id
        // is carried into the chat.
        assertEquals("g7", IntentExtra.getGroupId(next));
    }

    @Test
    public void noGroupsOffersToCreateOrFindOne() throws Exception {
        // An empty items array is what produces the empty-state text that the next line waits for.
        mServer.on("/group/joined/list", OK + "{\"items\":[]}}");
        MyGroupsActivity activity = open();
        assertTrue(MainLooper.await(() -> shows(activity.getWindow().getDecorView(), "还没有加入任何群组")));
    }
}
