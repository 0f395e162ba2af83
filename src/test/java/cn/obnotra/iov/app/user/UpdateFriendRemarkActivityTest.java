/*
 * Edits a friend's remark end to end. setUp logs in through ManChatActivityTest.loggedIn, which
 * returns the LocalAppServer the app now talks to, and tearDown stops it. The test scripts the
 * remark-edit endpoint and starts the page with ActivityNav.user() from a host that expects a
 * result. It then edits the text and saves. Finally it checks three things: the request sent, the
 * result intent handed back, and the cached friend info.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;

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

/** Friend remark: opened with the friend's id and remark as the friend's page starts it, a new remark is saved through the back end. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFriendRemarkActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        // The server returned here is shared for the whole test and must be stopped in tearDown so
        // the next test starts clean.
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void aNewRemarkIsSavedAndReturned() throws Exception {
        mServer.on("/friend/remark/edit", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        Activity home = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startUpdateFriendRemark(home, "2002", "Lily", 1, null);
        UpdateFriendRemarkActivity activity = Robolectric.buildActivity(UpdateFriendRemarkActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        EditText input = activity.findViewById(R.id.update_remark_input);
        assertEquals("Lily", input.getText().toString());
        // The clear button is expected to be visible because the input is prefilled with the
        // existing remark.
        assertTrue(activity.findViewById(R.id.edit_clean_btn).isShown());
        TextView save = activity.findViewById(R.id.header_right_title);
        assertTrue(save.isShown() && save.getText().length() > 0);

        // Leading and trailing spaces are typed on purpose; every check below expects the trimmed
        // text.
        input.setText("  Lily from work ");
        save.performClick();
        // Saving waits for the server reply; await is asserted true, so the test fails if the page
        // never finishes.
        assertTrue(MainLooper.await(activity::isFinishing));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/friend/remark/edit")
                && r.contains("2002") && r.contains("Lily from work")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Lily from work", IntentExtra.getContent(shadowOf(activity).getResultIntent()));
        // The cached user info is looked up by the logged-in user id and the friend id, so a
        // successful save must also update local data.
        assertEquals("Lily from work", AppHelper.getInstance().getUserInfoData()
                .getUserInfo(AppHelper.getInstance().getUserId(), "2002").getFriendRemark());
    }
}
