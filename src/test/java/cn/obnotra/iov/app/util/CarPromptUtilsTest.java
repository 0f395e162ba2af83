/*
 * Exercises CarPromptUtils.showNoCarDeviceDialog on a ChooseCityActivity host, with a
 * LocalAppServer behind the app. answer shows the prompt for car c9 and runs pending main-looper
 * work so the dialog is up. It checks that the dialog mentions binding, taps the button with the
 * given label, and checks that the dialog closed. The test cancels first and expects nothing
 * started, then binds and expects the guide intent for that car.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.city.ChooseCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car without a box: the prompt offers to bind one, and only "去绑定" opens the bind guide for that car. */
@RunWith(RobolectricTestRunner.class)
public class CarPromptUtilsTest {
    private LocalAppServer mServer;
    private Activity mHost;

    @Before
    public void setUp() throws Exception {
        mServer = new LocalAppServer();
        mServer.pointApp(RuntimeEnvironment.getApplication());
        mHost = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void answer(String button) {
        CarPromptUtils.showNoCarDeviceDialog(mHost, "c9");
        // Idling the main looper runs queued tasks, so the dialog is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MyRegExUtilsTest.shows(dialog, "绑定"));
        // The view that ScoreTaskDialogUtilTest.find returns for the label is clicked.
        View tap = ScoreTaskDialogUtilTest.find(dialog.getWindow().getDecorView(), button);
        tap.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindOpensTheGuideForTheCarCancelDoesNot() {
        answer("取消");
        // After cancel, no intent was started for result, so this returns null.
        assertNull(shadowOf(mHost).getNextStartedActivityForResult());
        answer("去绑定");
        ShadowActivity.IntentForResult guide = shadowOf(mHost).getNextStartedActivityForResult();
        assertEquals("cn.obnotra.iov.app.car.BindCarDeviceGuideActivity", guide.intent.getComponent().getClassName());
        // The guide is expected to start with request code 4900.
        assertEquals(4900, guide.requestCode);
        // The car id given to the dialog must reach the guide inside the car-info extra.
        assertEquals("c9", IntentExtra.getCarinfo(guide.intent).getCarId());
    }
}
