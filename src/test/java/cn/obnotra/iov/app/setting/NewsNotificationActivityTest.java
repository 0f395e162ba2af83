/*
 * Tests the sound switch in the notification settings against a stubbed server after login. The
 * stored setting for user "1001", read with parserSwitch(1), is the sound state. Each test toggles
 * the checkbox on the opened screen and checks what was sent, what is stored and what the box
 * shows, depending on whether the edit is accepted or refused. Every check compares against the
 * state read before the toggle rather than a fixed value.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.widget.CheckBox;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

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

/** Notification settings: a switch is sent to the server and kept once accepted; a refused change is not kept. */
@RunWith(RobolectricTestRunner.class)
public class NewsNotificationActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
        // the owner info that login asks for turns sound on; its answer is stored on a request thread
        MainLooper.await(NewsNotificationActivityTest::storedSound);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static boolean storedSound() {
        // Reads the stored notification setting for user "1001"; parserSwitch(1) is taken as the
        // sound bit these tests flip.
        return SharedPreferencesUtils.getNotificationSetting(RuntimeEnvironment.getApplication(), "1001").parserSwitch(1);
    }

    private CheckBox toggleSound() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().starNewsNotificationActivity(host, null);
        NewsNotificationActivity activity = Robolectric.buildActivity(NewsNotificationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        CheckBox sound = activity.findViewById(R.id.setting_news_notification_switch_sound);
        // The box must start out matching the stored value, so any later difference comes from the
        // click alone.
        assertEquals(storedSound(), sound.isChecked());
        sound.performClick();
        return sound;
    }

    @Test
    public void soundSwitchIsSentAndKept() throws Exception {
        mServer.on("/user/privacy/disturb/edit", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        boolean before = storedSound();
        toggleSound();
        // The request is expected to carry "2" when sound was on before and "1" when it was off;
        // the quotes limit the match to a JSON string value.
        String sent = before ? "\"2\"" : "\"1\"";
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> mServer.requests().stream()
                .anyMatch(r -> r.contains("disturb/edit") && r.contains(sent))));
        // Once the edit is accepted, the stored state must become the opposite of its starting
        // value.
        assertTrue(MainLooper.await(() -> storedSound() != before));
    }

    @Test
    public void refusedSwitchIsNotKept() throws Exception {
        mServer.on("/user/privacy/disturb/edit", "{\"error\":9,\"msg\":\"no\"}");
        boolean before = storedSound();
        toggleSound();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("disturb/edit"))));
        // settle drains pending work, so a late write would already show before the stored value
        // is compared.
        NaviTests.settle();
        assertEquals(before, storedSound());
    }

    @Test
    public void refusedSwitchIsSwitchedBack() throws Exception {
        mServer.on("/user/privacy/disturb/edit", "{\"error\":9,\"msg\":\"no\"}");
        boolean before = storedSound();
        CheckBox sound = toggleSound();
        // After a refused edit, the box is expected back at its starting state.
        assertTrue(MainLooper.await(() -> sound.isChecked() == before));
    }
}
