/*
 * Checks that the services list of a public account redraws each row from its own service when a
 * row view is reused. The local server answers the detail request with two services, each with one
 * tag. The test waits until the adapter holds both, builds row 0, then passes that same view back
 * as the convert view for row 1.
 */
package cn.obnotra.iov.app.publics;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A public account's services, each with its tags. */
@RunWith(RobolectricTestRunner.class)
public class PublicServersDetailActivityTest {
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
    public void aRecycledRowShowsTheTagsOfItsOwnService() throws Exception {
        mServer.on("/public/service/detail/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"merchantid\":\"p1\",\"service\":["
                + "{\"serviceid\":\"s1\",\"servicename\":\"Repair\",\"tag\":[{\"tagid\":\"t1\",\"tagname\":\"Tyres\"}]},"
                + "{\"serviceid\":\"s2\",\"servicename\":\"Wash\",\"tag\":[{\"tagid\":\"t2\",\"tagname\":\"Foam\"}]}]}}");
        // A plain caller activity starts the page, so the intent and its extras are exactly what
        // ActivityNav builds. The real activity is then built from that captured intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startServersDetailActivity(caller, "p1", new PageInfo());
        PublicServersDetailActivity activity = Robolectric.buildActivity(PublicServersDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.list_servers);
        assertTrue(MainLooper.await(() -> list.getAdapter().getCount() == 2));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("[Repair][Tyres]", ManChatActivityTest.texts(row));
        // Passing row as convertView makes the adapter reuse the view drawn for Repair, so a Tyres
        // tag left behind would show up beside Foam and fail the match.
        assertEquals("[Wash][Foam]", ManChatActivityTest.texts(list.getAdapter().getView(1, row, list)));
    }
}
