/*
 * A Robolectric test of the service notice list. A type-89 notice with a title, text and one extra
 * line is pushed through the pull route, and the test waits for the client's /message/got report.
 * Only then does it open the screen, so the row must come from messages already received. It also
 * checks that the list fills more than half the window.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.app.Activity;
import android.view.View;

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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service notices: a pulled notice shows in the service notice list with its title, text and extra lines. */
@RunWith(RobolectricTestRunner.class)
public class ServerNotifyActivityTest {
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
    public void pulledServiceNoticeShowsInTheList() throws Exception {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        // The nanoTime suffix gives each run a new msgid.
        o.addProperty("msgid", "sv" + System.nanoTime());
        o.addProperty("type", "89");
        // sendtime is in seconds, hence the division of the millisecond clock.
        o.addProperty("sendtime", System.currentTimeMillis() / 1000);
        o.addProperty("message", "{\"title\":\"Maintenance due\",\"txt\":\"Car A needs a service\","
                + "\"extra\":[{\"txt\":\"Mileage 5000 km\"}]}");
        ManChatActivityTest.pull(mServer, o.toString());
        // Waits until the client reports the message as received, so it is stored before the
        // screen opens.
        MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/message/got")));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startServiceNotify(caller, new PageInfo());
        ServerNotifyActivity activity = Robolectric.buildActivity(ServerNotifyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The list must take more than half the window height, not collapse to its content.
        assertTrue(activity.findViewById(R.id.id_group_msglist).getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
        assertTrue(MainLooper.await(() -> ManChatActivityTest.row(activity, R.id.id_group_msglist,
                "[Maintenance due]") != null));
        View row = ManChatActivityTest.row(activity, R.id.id_group_msglist, "[Maintenance due]");
        // The body text must sit inside the same row as the title, not in a separate row.
        assertNotNull(ManChatActivityTest.rowIn((android.view.ViewGroup) row, "[Car A needs a service]"));
        assertTrue(ManChatActivityTest.texts(row).contains("Mileage 5000 km"));
    }
}
