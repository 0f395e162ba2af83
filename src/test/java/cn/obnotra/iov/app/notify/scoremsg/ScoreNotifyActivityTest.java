/*
 * A Robolectric test of the score notice screen while it is open. Type-88 messages pushed through
 * the pull route must appear at once as rows. A second message with a new msgid but the same bizid
 * must replace the first row.
 */
package cn.obnotra.iov.app.notify.scoremsg;

import android.app.Activity;
import android.app.Application;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score notices: pulled while the screen is open they show at once; a newer one of the same business replaces the old. */
@RunWith(RobolectricTestRunner.class)
public class ScoreNotifyActivityTest {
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

    /**
     * The msgid and bizid are separate parameters, so two messages can be distinct yet belong to
     * the same business.
     */
    private static String score(String msgId, String bizid, String title, String txt) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("msgid", msgId);
        o.addProperty("type", "88");
        o.addProperty("bizid", bizid);
        o.addProperty("sendtime", 1700000000);
        o.addProperty("message", "{\"title\":\"" + title + "\",\"txt\":\"" + txt + "\"}");
        return o.toString();
    }

    private static boolean shows(Activity activity, String text) {
        // Row lookup in the score list; the row texts are matched in brackets, such as "[+5
        // points]".
        return ManChatActivityTest.row(activity, R.id.score_list, text) != null;
    }

    @Test
    public void pulledScoreNoticesShowAndANewerOneOfTheSameBusinessReplacesTheOld() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startScoreNotify(caller, new PageInfo());
        ScoreNotifyActivity activity = Robolectric.buildActivity(ScoreNotifyActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ManChatActivityTest.pull(mServer, score("s1", "task7", "Daily sign-in", "+5 points"));
        assertTrue(MainLooper.await(() -> shows(activity, "[Daily sign-in]") && shows(activity, "[+5 points]")));

        // Message s2 shares bizid task7 with s1, so its text must take the place of s1's.
        ManChatActivityTest.pull(mServer, score("s2", "task7", "Daily sign-in", "+10 points"));
        assertTrue(MainLooper.await(() -> shows(activity, "[+10 points]")));
        // Checked only after the new text has appeared, so a missing old row means it was
        // replaced, not yet to be loaded.
        assertFalse(shows(activity, "[+5 points]"));
    }
}
