/*
 * Drives LockPatternActivity in its create and check modes, and the ClearPatternActivity that
 * resets a forgotten pattern. The server is the one logged in by ManChatActivityTest.loggedIn,
 * with /gesture/pass/modify always answering success, and patterns are fed straight to
 * onPatternDetected as lists of cell indexes. Setting a pattern takes two equal entries and sends
 * it to the server; checking it sends a verify request and, on success, opens the track list.
 * Clearing goes from the check screen's forget link to the password screen and back by activity
 * result, after which the cleared state is sent.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture password: set, checked, and cleared through the forgotten-password screen. */
@RunWith(RobolectricTestRunner.class)
public class ClearPatternActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        mServer.on("/gesture/pass/modify", "{\"error\":0,\"msg\":\"\"}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds the lock screen from whichever intent the navigator produced, so its mode and extras
     * come from that intent.
     */
    private static LockPatternActivity open(Intent intent) {
        return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
    }

    @Test
    public void patternIsSetThenCheckedBeforeTheTracks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCommon.getInstance().startCreatePattern(caller, null);
        LockPatternActivity create = open(shadowOf(caller).getNextStartedActivity());
        // The create mode hides the forget link.
        assertEquals(View.GONE, create.findViewById(R.id.car_lock_pattern_forget).getVisibility());
        create.onPatternDetected(Arrays.asList(0, 1, 2, 5));
        // The second equal entry confirms the first; only then is the pattern sent and the screen
        // finished.
        create.onPatternDetected(Arrays.asList(0, 1, 2, 5));
        assertTrue(MainLooper.await(create::isFinishing));
        // The cells 0, 1, 2 and 5 show up in the request joined as 0125.
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/gesture/pass/modify") && r.contains("0125")));

        mServer.on("/gesture/pass/verify", "{\"error\":0,\"msg\":\"\",\"result\":{\"retrycount\":5}}");
        // Opens the check mode for car c1 from a chat with the car; the pattern matches, so only
        // the success path is exercised, which starts TrackListActivity and finishes.
        ActivityNavCar.getInstance().startComparePattern(caller, 2, "c1", 0L, TrackListActivity.StartType.CHAT_CAR, null);
        LockPatternActivity check = open(shadowOf(caller).getNextStartedActivity());
        check.onPatternDetected(Arrays.asList(0, 1, 2, 5));
        assertTrue(MainLooper.await(check::isFinishing));
        assertEquals(TrackListActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPatternIsClearedWithTheAccountPassword() throws Exception {
        mServer.on("/authorize/password/verify", "{\"error\":0,\"msg\":\"\"}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startComparePattern(caller, 2, "c1", 0L, TrackListActivity.StartType.CHAT_CAR, null);
        LockPatternActivity check = open(shadowOf(caller).getNextStartedActivity());
        ShadowActivity lock = shadowOf(check);
        check.findViewById(R.id.car_lock_pattern_forget).performClick();
        // The forget link starts the password screen for a result; its intent is kept so the
        // result can be handed back to the right request later.
        Intent forgot = lock.getNextStartedActivityForResult().intent;

        ClearPatternActivity clear = Robolectric.buildActivity(ClearPatternActivity.class, forgot).setup().get();
        ((EditText) clear.findViewById(R.id.clear_pattern_login_password_input)).setText("secret1");
        // Confirming sends the typed account password to /authorize/password/verify; the success
        // reply makes the screen finish with RESULT_OK.
        clear.findViewById(R.id.clear_pattern_confirm_btn).performClick();
        assertTrue(MainLooper.await(clear::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(clear).getResultCode());

        // The result is delivered to the lock screen by hand, with no real activity stack to
        // return it; the lock screen then sends status 1 to /gesture/pass/modify and finishes.
        lock.receiveResult(forgot, Activity.RESULT_OK, null);
        assertTrue(MainLooper.await(check::isFinishing));
        assertTrue(mServer.requests().stream().anyMatch(r -> r.contains("/gesture/pass/modify") && r.contains("\"status\":1")));
    }

    @Test
    public void wrongAccountPasswordClearsNothing() throws Exception {
        mServer.on("/authorize/password/verify", "{\"error\":1,\"msg\":\"wrong\"}");
        // Built with no intent at all, so the refused path is exercised on its own.
        ClearPatternActivity clear = Robolectric.buildActivity(ClearPatternActivity.class).setup().get();
        ((EditText) clear.findViewById(R.id.clear_pattern_login_password_input)).setText("nope");
        clear.findViewById(R.id.clear_pattern_confirm_btn).performClick();
        // Waits until the verify request is sent, then lets 41 polls pass before checking that the
        // refused screen has not finished.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/authorize/password/verify"))));
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
        assertFalse(clear.isFinishing());
    }
}
