/*
 * Checks that the public accounts' message list reloads when the page comes back into view. The
 * first server reply is an empty list, after which the list view is hidden. The reply is then
 * replaced with one conversation, and a pause and resume must bring the list back showing that
 * row.
 */
package cn.obnotra.iov.app.publics.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public accounts' message list. */
@RunWith(RobolectricTestRunner.class)
public class PublicMessageListActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void afterAnEmptyListAReturnToThePageShowsNewMessages() throws Exception {
        mServer.on("/public/chat/user/list", "{\"error\":0,\"msg\":\"\",\"result\":[]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startPublicMessageListActivity(caller, "p1", new PageInfo());
        ActivityController<PublicMessageListActivity> controller = Robolectric.buildActivity(
                PublicMessageListActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        ListView list = controller.get().findViewById(R.id.list_break);
        // GONE is the state the page shows for an empty result. The await also makes sure the
        // first load has finished before the reply changes.
        assertTrue(MainLooper.await(() -> list.getVisibility() == View.GONE));

        // Registering the same path again replaces the earlier reply, so only a request made after
        // this point can return the new row.
        mServer.on("/public/chat/user/list", "{\"error\":0,\"msg\":\"\",\"result\":["
                + "{\"gid\":\"pg1\",\"name\":\"Road Help\",\"new\":1,\"uname\":\"Ann\",\"lastmsg\":\"Hello\"}]}");
        // Only a pause and resume happen here, so the reload has to come from resuming, not from
        // creating the activity.
        controller.pause().resume();
        assertTrue(MainLooper.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1));
    }
}
