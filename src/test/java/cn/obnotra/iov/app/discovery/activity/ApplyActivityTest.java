/*
 * Robolectric tests of the sign-up form. signUp builds ApplyActivity for activity 77, fills in the
 * phone and greeting, and presses sign-up. Each test then checks how the screen ends: a success
 * reply finishes it with RESULT_OK, and an error reply finishes it with RESULT_FIRST_USER and the
 * message. A rejected phone or car stops it before any request is sent.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.PageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static cn.obnotra.iov.app.discovery.DiscoveryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up for an activity with a phone number and a greeting. */
@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = loggedInServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private ApplyActivity signUp(String phone) {
        // No car list is passed here, unlike in the car test below.
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class,
                ApplyActivity.newIntent(mApp, 77, 1, null, new PageInfo())).setup().get();
        ((EditText) activity.findViewById(R.id.et_telephone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_greet_words)).setText("See you there");
        activity.findViewById(R.id.btn_sign_up).performClick();
        return activity;
    }

    @Test
    public void signUpSendsTheFormAndReturnsOk() throws Exception {
        mServer.on("/activity/apply/add", OK + "{}}");
        ApplyActivity activity = signUp("13912345678");
        assertTrue(mServer.requests().toString(), MainLooper.await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String request = request(mServer, "/activity/apply/add");
        // The form must be posted, and the phone, greeting and activity id must all appear in the
        // request text.
        assertTrue(request, request.startsWith("POST") && request.contains("13912345678")
                && request.contains("See you there") && request.contains("77"));
    }

    @Test
    public void refusedSignUpHandsBackTheServerMessage() throws Exception {
        mServer.on("/activity/apply/add", "{\"error\":5,\"msg\":\"No places left\"}");
        ApplyActivity activity = signUp("13912345678");
        assertTrue(MainLooper.await(activity::isFinishing));
        // An error reply hands its msg back in the message extra, with RESULT_FIRST_USER rather
        // than RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertEquals("No places left", shadowOf(activity).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void wrongPhoneNumberIsNotSent() throws Exception {
        ApplyActivity activity = signUp("12345");
        // Waits about a second, so a late request would be seen before its absence is checked.
        settle();
        // 12345 is refused on the device: a toast appears, no request goes out and the form stays
        // open.
        assertTrue(toasts().contains(activity.getString(R.string.tip_input_correct_telephone)));
        assertFalse(sent(mServer, "/activity/apply/add"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void carActivityOpensAfterASignUpWithACarItDoesNotTake() throws Exception {
        ContentValues car = new ContentValues();
        car.put("car_id", "c9");
        car.put("nickname", "Blue");
        // User 1001 owns one car, c9, stored in the local car database.
        DbHelperCarInfo.saveMyCarList("1001", Collections.singletonList(car));
        mServer.on("/activity/apply/add", OK + "{}}");
        // an earlier sign-up with car c9 makes it the car offered first next time
        ApplyActivity earlier = Robolectric.buildActivity(ApplyActivity.class, ApplyActivity.newIntent(mApp, 77, 2,
                new ArrayList<>(Collections.singletonList("c9")), new PageInfo())).setup().get();
        ((EditText) earlier.findViewById(R.id.et_telephone)).setText("13912345678");
        earlier.findViewById(R.id.btn_sign_up).performClick();
        assertTrue(mServer.requests().toString(), MainLooper.await(earlier::isFinishing));
        // The second activity, 78, lists only c7, so c9, the car offered first, does not match it.
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, ApplyActivity.newIntent(mApp, 78, 2,
                new ArrayList<>(Collections.singletonList("c7")), new PageInfo())).setup().get();
        ((EditText) activity.findViewById(R.id.et_telephone)).setText("13912345678");
        activity.findViewById(R.id.btn_sign_up).performClick();
        settle();
        assertTrue(toasts().contains(activity.getString(R.string.tip_input_choose_match_car)));
        // Only the earlier sign-up reached the server; the second one was stopped with the
        // match-car toast.
        assertEquals(1, mServer.requests().stream().filter(r -> r.contains("/activity/apply/add")).count());
    }
}
