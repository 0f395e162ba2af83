/*
 * Robolectric tests for the single-field editor CommonItemUserEditActivity, which ActivityNav
 * opens for a result with a request code that selects the field: 2030 for the nickname, 2032 for
 * the ID number, 2054 for the driver ID, and the driver licence screen's own code. edit types the
 * text and taps the header's right title. The tests then check whether the screen finished, what
 * it returned through IntentExtra and what the local server recorded. setUp points the app at a
 * fresh LocalAppServer and saves a login for user 1001 directly, without the login screen.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonItemUserEditActivityTest {
    /**
     * Answers the scripted paths and records requests; pointApp in setUp sends the app's calls to
     * it.
     */
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // Stores user 1001's session the way a successful login would, so the editors run as that
        // user.
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Starts the editor for a result from a host activity and replays that intent with the given
     * request code and current value, then types the text and taps save. Whether the returned
     * editor is already finishing depends on the field: the ID number cases finish at once, while
     * the nickname waits for a server check.
     */
    private CommonItemUserEditActivity edit(int requestCode, String current, String typed) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().starCommonUserItemEditActivity(host, requestCode, current, true, null);
        CommonItemUserEditActivity activity = Robolectric.buildActivity(CommonItemUserEditActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) activity.findViewById(R.id.common_item_input)).setText(typed);
        activity.findViewById(R.id.header_right_title).performClick();
        return activity;
    }

    /**
     * Keeps the main looper turning for 40 checks: the condition first becomes true on the 41st.
     * It is used where a test must show that nothing happens after a reply.
     */
    private static void settle() throws InterruptedException {
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
    }

    @Test
    public void newNicknameIsCheckedByTheServerAndReturned() throws Exception {
        mServer.on("/appdiscover/verify", "{\"error\":0,\"msg\":\"\"}");
        CommonItemUserEditActivity activity = edit(2030, "Tom", "Jerry");
        // Finishing waits for the verify reply, so it is polled.
        assertTrue(MainLooper.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Jerry", IntentExtra.getContent(shadowOf(activity).getResultIntent()));
        // The verify request must carry the new name; findFirst().get() fails the test if none was
        // sent.
        String request = mServer.requests().stream().filter(r -> r.contains("/appdiscover/verify")).findFirst().get();
        assertTrue(request, request.contains("Jerry"));
    }

    @Test
    public void nicknameRefusedByTheServerKeepsTheEditorOpen() throws Exception {
        // Error 1 is a refusal from verify, so the editor must not finish.
        mServer.on("/appdiscover/verify", "{\"error\":1,\"msg\":\"sensitive word\"}");
        CommonItemUserEditActivity activity = edit(2030, "Tom", "BadWord");
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/appdiscover/verify"))));
        settle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unchangedNicknameSendsNothing() throws Exception {
        // "Tom " differs from "Tom" only by a trailing space, yet no verify request goes out and
        // the screen stays open, so the editor treats it as unchanged.
        CommonItemUserEditActivity activity = edit(2030, "Tom", "Tom ");
        settle();
        assertFalse(activity.isFinishing());
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("/appdiscover/verify")));
    }

    @Test
    public void malformedIdNumberIsRefusedAndValidOneSynced() throws Exception {
        mServer.on("/user/info/edit", "{\"error\":0,\"msg\":\"\"}");
        // Five digits are refused without finishing.
        assertFalse(edit(2032, "", "12345").isFinishing());
        // Accepted at once and returned with the lowercase x upper-cased; the /user/info/edit sync
        // comes afterwards, so only that part is polled.
        CommonItemUserEditActivity activity = edit(2032, "", "11010519491231002x");
        assertTrue(activity.isFinishing());
        assertEquals("11010519491231002X", IntentExtra.getContent(shadowOf(activity).getResultIntent()));
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/info/edit")
                && r.contains("11010519491231002X"))));
    }

    @Test
    public void malformedDriverIdIsRefusedAndValidOneReturned() throws Exception {
        // Same input rules as the ID number, but only the returned value is checked, with no
        // server path scripted.
        assertFalse(edit(2054, "", "12345").isFinishing());
        CommonItemUserEditActivity activity = edit(2054, "", "11010519491231002x");
        assertTrue(activity.isFinishing());
        assertEquals("11010519491231002X", IntentExtra.getContent(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void driverLicenceIsSavedWithItsTwelveDigitFileNumber() throws Exception {
        // The profile fetch that the saved login starts must get an answer, and the test waits
        // until getMyInfo("1001") is non-null before it opens the licence screen.
        mServer.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"nickname\":\"Tom\","
                + "\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\"}}");
        mServer.on("/user/info/edit", "{\"error\":0,\"msg\":\"\"}");
        assertTrue(MainLooper.await(() -> cn.obnotra.iov.app.sys.AppHelper.getInstance().getUserInfoData().getMyInfo("1001") != null));
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startUpdateDriverLicense(host, null);
        UpdateDriverLicenseActivity licence = Robolectric.buildActivity(UpdateDriverLicenseActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Tapping the number row starts the editor for a result; that intent, with its request
        // code, is reused to build the editor.
        licence.findViewById(R.id.update_driver_license_num).performClick();
        Intent editor = shadowOf(licence).getNextStartedActivityForResult().intent;
        CommonItemUserEditActivity edit = Robolectric.buildActivity(CommonItemUserEditActivity.class, editor).setup().get();
        EditText input = (EditText) edit.findViewById(R.id.common_item_input);
        input.setText("12345");
        edit.findViewById(R.id.header_right_title).performClick();
        // Five digits are refused; twelve digits are accepted and finish the editor.
        assertFalse(edit.isFinishing());
        input.setText("123456789012");
        edit.findViewById(R.id.header_right_title).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not pass results back by itself, so the editor's result code and intent
        // are delivered to the licence screen by hand.
        shadowOf(licence).receiveResult(editor, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("123456789012", ((android.widget.TextView) licence.findViewById(R.id.update_driver_license_num_tv)).getText().toString());
        licence.findViewById(R.id.header_right_title).performClick();
        assertTrue(MainLooper.await(licence::isFinishing));
        String request = mServer.requests().stream().filter(r -> r.contains("/user/info/edit")).findFirst().get();
        // The licence screen's save sends the number under license_sn.
        assertTrue(request, request.contains("\"license_sn\":\"123456789012\""));
    }
}
