/*
 * Checks the join-request screen against a local server that each test starts in setUp and stops
 * in tearDown, so every test registers its own reply for the join endpoint before asking.
 * askToJoin opens the screen for group g7, types the message and taps the header's right title,
 * which is the send action. Each test then waits for an outcome on the main looper (the screen
 * finishing or a toast) and inspects what the server recorded.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Asking to join a group that checks its members (the screen GroupDetailActivity opens). */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Returns straight after the tap while the request is still in flight, so callers must wait
     * with MainLooper.await before they assert on the result.
     */
    private JoinGroupActivity askToJoin(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinGroupActivity.class);
        // The group id travels as an intent extra, which is why the recorded request is later
        // expected to contain "g7".
        IntentExtra.setGroupId(intent, "g7");
        JoinGroupActivity activity = Robolectric.buildActivity(JoinGroupActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.join_group_input)).setText(message);
        activity.findViewById(R.id.header_right_title).performClick();
        return activity;
    }

    @Test
    public void sendsTheRequestAndCloses() throws Exception {
        // Success replies are OK plus a payload plus one extra closing brace that closes what OK
        // opens; the tip in the payload is the text the toast must show.
        mServer.on("/group/member/join", OK + "{\"flag\":1,\"tip\":\"Request sent\"}}");
        JoinGroupActivity activity = askToJoin("Hello, I drive too");
        // The request log is passed as the failure message, so a timeout shows what the screen
        // actually sent.
        assertTrue(mServer.requests().toString(), MainLooper.await(activity::isFinishing));
        assertTrue(toasts().contains("Request sent"));
        String request = request(mServer, "/group/member/join");
        assertTrue(request, request.contains("g7") && request.contains("Hello, I drive too"));
    }

    @Test
    public void refusedRequestShowsTheServerMessageAndStays() throws Exception {
        // A refusal is a bare object with error and msg, not wrapped in OK; its msg is the text
        // that is expected in a toast.
        mServer.on("/group/member/join", "{\"error\":3,\"msg\":\"Group is full\"}");
        JoinGroupActivity activity = askToJoin("Hello");
        assertTrue(MainLooper.await(() -> toasts().contains("Group is full")));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyMessageSendsNothing() throws Exception {
        // No reply is registered here because an empty message must not reach the server at all.
        askToJoin("");
        settle();
        // This is checked after settle() rather than inside an await, because it asserts that
        // something never happened.
        assertFalse(sent(mServer, "/group/member/join"));
    }
}
