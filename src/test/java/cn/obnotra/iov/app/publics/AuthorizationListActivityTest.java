/*
 * Launches the service authorisation list through the public-account navigator and waits for the
 * data item the stubbed server lists. It confirms without touching any row, then looks in the
 * locally stored messages of the group passed at launch for one carrying that item's value and a
 * picture file. Confirming untouched is what shows the items start chosen.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.widget.ListView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.data.content.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service authorisation: the data items start chosen; confirmed, they are sent to the public account with the picture of the chosen data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthorizationListActivityTest {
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
    public void chosenDataIsSentWithItsPicture() throws Exception {
        // One personal data item; its value 5000 km is what must reach the sent message body.
        mServer.on("/public/service/empower/list", "{\"error\":0,\"msg\":\"\",\"result\":{\"serviceid\":\"s1\",\"merchantid\":\"m1\","
                + "\"personal\":[{\"code\":\"20003\",\"name\":\"Total mileage\",\"val\":\"5000 km\"}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.publicAccount().startAuthorizationListActivity(caller, "m1", "s1", "pg1", "5",
                "I need a service", "Maintenance", "Book a service", new PageInfo());
        AuthorizationListActivity activity = Robolectric.buildActivity(AuthorizationListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.data_list_view);
        assertTrue(MainLooper.await(() -> ManChatActivityTest.rowIn(list, "[Total mileage]") != null));
        activity.findViewById(R.id.confirm_btn).performClick();
        assertTrue(MainLooper.await(activity::isFinishing));
        // Messages are looked up by the logged-in user's id and pg1, the group id given to the
        // launcher above, so changing one means changing the other.
        List<Message> sent = AppHelper.getInstance().getMessageData().getGroupMessageList(
                AppHelper.getInstance().getUserId(), "pg1");
        // A non-empty file at the local path is the only check on the picture; the class runs in
        // native graphics mode, where drawing produces real pixels.
        assertTrue(sent.stream().anyMatch(m -> m.msgBody.contains("5000 km") && m.msgExtraLocalUri != null
                && new File(m.msgExtraLocalUri).length() > 0));
    }
}
