/*
 * Tests a car's per-group message settings against a stubbed server. setUp logs in and answers the
 * settings fetch with the overall switch on. openSwitch starts the activity with car and group ids
 * and waits until the master checkbox shows that state. sentChange scans the request log for the
 * edit endpoint, so the tests can tell a change the user made from state that was merely loaded.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.widget.CheckBox;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.IntentExtra;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A car's message settings in a group: the master switch shows the server's state and is sent only when the user flips it. */
@RunWith(RobolectricTestRunner.class)
public class CarNewsNotificationSettingActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
        // overall.status 1 is the state the tests expect to see checked; the group holds one
        // switch entry.
        mServer.on("/group/privacy/message/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"overall\":{\"mid\":\"m1\",\"status\":1},"
                + "\"group\":[{\"switch\":[{\"root\":\"Alarm\",\"des\":\"d\",\"path\":\"p\"}]}]}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the settings as GroupCarMsgSetActivity does and waits for the switch to show the server's "on". */
    private CheckBox openSwitch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarNewsNotificationSettingActivity.class);
        // The car and group ids are set through the IntentExtra helpers rather than raw extra
        // keys.
        IntentExtra.setCarId(intent, "c1");
        IntentExtra.setGroupId(intent, "g1");
        CarNewsNotificationSettingActivity activity = Robolectric.buildActivity(CarNewsNotificationSettingActivity.class, intent).setup().get();
        CheckBox box = activity.findViewById(R.id.setting_news_notification_switch_notification);
        // Waiting for isChecked shows that the server's state arrived; if it never does, the
        // request log is printed.
        assertTrue(mServer.requests().toString(), MainLooper.await(box::isChecked));
        return box;
    }

    private boolean sentChange() {
        return mServer.requests().stream().anyMatch(r -> r.contains("/group/privacy/message/edit"));
    }

    @Test
    public void loadingTheServersStateSendsNoChange() throws Exception {
        openSwitch();
        // settle lets pending work finish, so an edit request wrongly triggered by the load would
        // be in the log before the check.
        NaviTests.settle();
        assertFalse(mServer.requests().toString(), sentChange());
    }

    @Test
    public void refusedSwitchIsSwitchedBack() throws Exception {
        // Error 9 makes the server refuse the edit.
        mServer.on("/group/privacy/message/edit", "{\"error\":9,\"msg\":\"no\"}");
        CheckBox box = openSwitch();
        // The click unchecks the box and should send an edit; the refusal must then restore the
        // checked state, which the test waits for below.
        box.performClick();
        assertTrue(MainLooper.await(this::sentChange));
        assertTrue(MainLooper.await(box::isChecked));
    }
}
