/*
 * Robolectric tests of the group notice list. Each test logs in through the chat test helpers and
 * opens the list through ActivityNav. A type-92 invitation message is then pushed through the
 * server's pull route, and the test waits until its row is listed. Tapping a row's agree button
 * sends the invitation's data bizid to the agree route. The button text then follows the reply's
 * flag, and invalid data shows a toast and sends nothing.
 */
package cn.obnotra.iov.app.notify.groupmsg;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group notices: an invitation to a group is listed and can be agreed to; the server may turn it down. */
@RunWith(RobolectricTestRunner.class)
public class AlertGroupMessagesActivityTest {
    private LocalAppServer mServer;
    private Application mApp;
    /**
     * The group notice screen, opened fresh for each test in setUp.
     */
    private AlertGroupMessagesActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = ManChatActivityTest.loggedIn(mApp);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.chat().startGroupMsgList(caller, new PageInfo());
        mActivity = Robolectric.buildActivity(AlertGroupMessagesActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Pulls an invitation with the given text and bizid, and returns its row once listed. */
    private View invitation(String msgId, String text, String data) throws Exception {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("msgid", msgId);
        o.addProperty("type", "92");
        // The top-level bizid is the msgId. The agree request is expected to carry the bizid
        // inside data, such as "b1", not this one.
        o.addProperty("bizid", msgId);
        o.addProperty("sendtime", 1700000000);
        o.addProperty("message", "{\"type\":\"invite_me\",\"txt\":\"" + text + "\",\"actor_name\":\"Tom\","
                + "\"gname\":\"Car Club\",\"gid\":\"cg1\"" + data + "}");
        ManChatActivityTest.pull(mServer, o.toString());
        // The invitation arrives asynchronously, so the test waits for the row before returning
        // it.
        assertTrue(MainLooper.await(() -> row(text) != null));
        return row(text);
    }

    private View row(String text) {
        return ManChatActivityTest.row(mActivity, R.id.id_group_msglist, text);
    }

    /**
     * Reads the agree button's label in the row that shows the given text; a null row throws here.
     */
    private String button(String text) {
        return ((TextView) row(text).findViewById(R.id.id_btn_agree)).getText().toString();
    }

    @Test
    public void agreeingToAnInvitationTellsTheServerAndMarksItAgreed() throws Exception {
        View row = invitation("gi1", "Tom invites you to Car Club", ",\"data\":{\"bizid\":\"b1\"}");
        assertEquals(mApp.getString(R.string.btn_agree), button("Tom invites you to Car Club"));
        // Flag "1" with error 0 is the accepted case, and the label then changes to
        // btn_has_agreed.
        mServer.on("/group/member/invite/agree", "{\"error\":0,\"msg\":\"joined\",\"result\":{\"flag\":\"1\"}}");
        row.findViewById(R.id.id_btn_agree).performClick();
        assertTrue(MainLooper.await(() -> mApp.getString(R.string.btn_has_agreed).equals(button("Tom invites you to Car Club"))));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/group/member/invite/agree") && r.contains("b1")));
    }

    @Test
    public void serverTurningItDownMarksItRefusedAndBadDataSendsNothing() throws Exception {
        View row = invitation("gi2", "Ann invites you to Night Riders", ",\"data\":{\"bizid\":\"b2\"}");
        // Error 0 with flag "0" is treated as a refusal, and the label changes to btn_has_refused.
        mServer.on("/group/member/invite/agree", "{\"error\":0,\"msg\":\"group is full\",\"result\":{\"flag\":\"0\"}}");
        row.findViewById(R.id.id_btn_agree).performClick();
        assertTrue(MainLooper.await(() -> mApp.getString(R.string.btn_has_refused).equals(button("Ann invites you to Night Riders"))));

        // Without a data object there is no bizid to send, so this is the invalid-data case.
        View bad = invitation("gi3", "Broken invitation", "");
        // The agree request count is taken before the click so the test can show that no request
        // followed it.
        long sent = mServer.requests().stream().filter(r -> r.contains("/invite/agree")).count();
        bad.findViewById(R.id.id_btn_agree).performClick();
        MainLooper.await(() -> true);
        // The texts helper wraps each text in square brackets, as the "[...]" row lookups in the
        // other tests show, so the brackets are stripped before comparing.
        assertEquals("数据参数错误!", ManChatActivityTest.texts(ShadowToast.getLatestToast().getView()).replaceAll("[\\[\\]]", ""));
        assertEquals(sent, mServer.requests().stream().filter(r -> r.contains("/invite/agree")).count());
        assertFalse(mApp.getString(R.string.btn_has_agreed).equals(button("Broken invitation")));
    }
}
