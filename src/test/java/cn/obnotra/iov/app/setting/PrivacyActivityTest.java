/*
 * Tests the privacy settings against a logged-in stub server: the friend-verification switch and
 * the gesture password rows. For the switch, open() starts PrivacyActivity the way the user
 * navigator does, the click sends the authorize edit, and the outcome is read from the toast, the
 * request body and the cached user info for "1001". gesture() opens GesturePasswordActivity with a
 * status value, and the gesture test checks which LockPatternActivity action each row starts.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.widget.CheckBox;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.car.track.LockPatternActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy settings: the "friends must be verified" switch is sent to the server and kept; a refusal is shown and nothing is kept. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private PrivacyActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().starPrivacy(host, null);
        return Robolectric.buildActivity(PrivacyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void turningOffFriendCheckIsSavedOnServerAndLocally() throws Exception {
        mServer.on("/user/privacy/friend/authorize/edit", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        PrivacyActivity activity = open();
        CheckBox box = activity.findViewById(R.id.privacy_friend_switch);
        // The test depends on the switch starting checked; the click below turns verification off.
        assertTrue(box.isChecked());
        box.performClick();
        String saved = activity.getString(R.string.save_success);
        assertTrue(String.valueOf(NaviTests.toast()), MainLooper.await(() -> saved.equals(NaviTests.toast())));
        // Takes the first request to the edit endpoint; get() fails the test if none was sent.
        String request = mServer.requests().stream().filter(r -> r.contains("authorize/edit")).findFirst().get();
        // Turning the switch off must send authorize 0 in the request body.
        assertTrue(request, request.contains("\"authorize\":0"));
        // After success, the cached info for user "1001" must no longer require friend validation.
        assertFalse(AppHelper.getInstance().getUserInfoData().getMyInfo("1001").needFriendValidate());
    }

    @Test
    public void serverRefusalShowsItsCodeAndMessage() throws Exception {
        // Error 3 with msg "busy"; the toast is expected to join them as "3:busy".
        mServer.on("/user/privacy/friend/authorize/edit", "{\"error\":3,\"msg\":\"busy\"}");
        PrivacyActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.privacy_friend_switch)).performClick();
        assertTrue(String.valueOf(NaviTests.toast()), MainLooper.await(() -> "3:busy".equals(NaviTests.toast())));
        // After the refusal, the cached flag is still set.
        assertTrue(AppHelper.getInstance().getUserInfoData().getMyInfo("1001").needFriendValidate());
    }

    @Test
    public void refusedTurningOffSwitchesBackOn() throws Exception {
        mServer.on("/user/privacy/friend/authorize/edit", "{\"error\":3,\"msg\":\"busy\"}");
        CheckBox box = open().findViewById(R.id.privacy_friend_switch);
        assertTrue(box.isChecked());
        box.performClick();
        // The box is expected to return to checked once the refusal arrives.
        assertTrue(MainLooper.await(box::isChecked));
    }

    private GesturePasswordActivity gesture(int status) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Uses the car navigator's starter; its status argument selects which rows the screen
        // offers.
        cn.obnotra.iov.app.sys.navi.ActivityNavCar.getInstance().startGesturePwdActivity(host, status, null);
        return Robolectric.buildActivity(GesturePasswordActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void gesturePasswordRowsSetCheckAndClearThePattern() throws Exception {
        GesturePasswordActivity notSet = gesture(GesturePasswordActivity.VALUE_STATUS_TYPE_NOT_SET);
        // With no pattern set, the modify row is hidden and the switch starts the create action.
        assertFalse(notSet.findViewById(R.id.modify_gesture_pwd).isShown());
        notSet.findViewById(R.id.privacy_gesture_pwd_switch).performClick();
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, shadowOf(notSet).getNextStartedActivity().getAction());

        // With a pattern set, the modify row is shown with its label; modifying first starts a
        // compare, and the switch starts a clear.
        GesturePasswordActivity set = gesture(GesturePasswordActivity.VALUE_STATUS_TYPE_NORMAL);
        android.view.View modify = set.findViewById(R.id.modify_gesture_pwd);
        assertTrue(modify.isShown() && NaviTests.texts(modify).contains(set.getString(R.string.setting_modify_gesture_pwd)));
        modify.performClick();
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, shadowOf(set).getNextStartedActivity().getAction());
        set.findViewById(R.id.privacy_gesture_pwd_switch).performClick();
        assertEquals(LockPatternActivity.ACTION_CLEAR_PATTERN, shadowOf(set).getNextStartedActivity().getAction());
    }
}
