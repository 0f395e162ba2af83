/*
 * Tests the annual inspection editor for car c1. setUp logs in and stubs the edit endpoint as
 * succeeding, each test stubs the car's base info, and open returns only once the expiry is shown.
 * Saving is triggered from the header's right title and checked through the first recorded edit
 * request, so a test must click save before it calls sentEdit.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.chat.ManChatActivityTest;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyAnnualInfoActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = ManChatActivityTest.loggedIn(RuntimeEnvironment.getApplication());
        // Every edit is accepted, so only the contents of the request decide these tests.
        mServer.on("/owner/car/edit_v49", "{\"error\":0,\"msg\":\"\"}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Opens the annual inspection screen as ActivityNavCar.startCompleteAnnualInfoActivity does, once the car's dates are shown. */
    private ModifyAnnualInfoActivity open() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavCar.getInstance().startCompleteAnnualInfoActivity(caller, "c1", null);
        ModifyAnnualInfoActivity activity = Robolectric.buildActivity(ModifyAnnualInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView expire = (TextView) activity.findViewById(R.id.examination_expire_time_tv);
        // The stub sends a full date, but the screen shows only the year and month, and that is
        // what the wait compares against.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> "2027-03".equals(expire.getText().toString())));
        return activity;
    }

    /**
     * Returns the first recorded edit request, waiting until one exists and failing with the
     * request log if none ever comes.
     */
    private String sentEdit() throws InterruptedException {
        String[] edit = new String[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (edit[0] = mServer.requests().stream()
                .filter(r -> r.contains("/owner/car/edit_v49")).findFirst().orElse(null)) != null));
        return edit[0];
    }

    /** The car's annual inspection expiry is shown and committed back for the car; the screen then closes. */
    @Test
    public void annualInspectionIsShownAndSaved() throws Exception {
        mServer.on("/owner/car/baseinfo/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"nsexpiretime\":\"2027-03-15\"}}");
        ModifyAnnualInfoActivity activity = open();
        activity.findViewById(R.id.examination_expire_time_layout).performClick();
        // An editable expiry opens the month picker; it is dismissed without a change, so the
        // value saved is the one that was loaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DateActionSheetWithoutDayPickerDialog);
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.header_right_title).performClick();
        String edit = sentEdit();
        // The expiry is sent as epoch seconds: the loaded day at midnight in the default time
        // zone, divided by 1000, must appear as a quoted string.
        long expire = new SimpleDateFormat("yyyy-MM-dd").parse("2027-03-15").getTime() / 1000;
        assertTrue(edit, edit.contains("\"cid\":\"c1\"") && edit.contains("\"nsexpiretime\":\"" + expire + "\""));
        // The screen finishes only after the save has gone through.
        assertTrue(MainLooper.await(activity::isFinishing));
    }

    /** An expiry the server marks as not modifiable can not be picked and is not sent. */
    @Test
    public void lockedExpiryIsNotSent() throws Exception {
        // cannotmodify lists nsexpiretime together with a message, which locks that field.
        mServer.on("/owner/car/baseinfo/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"cid\":\"c1\",\"nsexpiretime\":\"2027-03-15\","
                + "\"cannotmodify\":[{\"field\":\"nsexpiretime\",\"message\":\"Set by the inspection station\"}]}}");
        ModifyAnnualInfoActivity activity = open();
        activity.findViewById(R.id.examination_expire_time_layout).performClick();
        // No picker opens for the locked field; another dialog could, so the check is only that
        // the latest dialog is not the picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DateActionSheetWithoutDayPickerDialog);
        activity.findViewById(R.id.header_right_title).performClick();
        String edit = sentEdit();
        // The locked field is left out of the edit rather than sent with its loaded value.
        assertFalse(edit, edit.contains("nsexpiretime"));
    }
}
