/*
 * Tests sending a friend request. setUp logs in user 1001 and waits until his stubbed profile with
 * nickname Tom is stored, because the request screen builds its default message from that
 * nickname. The test starts the screen through the navigator for user 2002, edits the message,
 * sends it, and checks the POST the stub server recorded.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;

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

@RunWith(RobolectricTestRunner.class)
public class FriendValidationActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        mServer.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"nickname\":\"Tom\","
                + "\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\"}}");
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        // getMyInfo is read twice, so the first check guards the second against null.
        assertTrue(MainLooper.await(() -> AppHelper.getInstance().getUserInfoData().getMyInfo("1001") != null
                && "Tom".equals(AppHelper.getInstance().getUserInfoData().getMyInfo("1001").getNickname())));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void sendFriendRequestWithAMessage() throws Exception {
        mServer.on("/friend/add", "{\"error\":0,\"msg\":\"\"}");
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startFriendValidation(host, "2002", null);
        FriendValidationActivity activity = Robolectric.buildActivity(FriendValidationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText input = activity.findViewById(R.id.friend_validation_input);
        // The default message is a fixed prefix followed by the stored nickname.
        assertEquals("我是Tom", input.getText().toString());
        // The trailing space lets the check below show that the message is trimmed.
        input.setText("我是Tom, from the rally ");
        activity.findViewById(R.id.friend_validation_send_btn).performClick();
        assertTrue(MainLooper.await(activity::isFinishing));
        String request = mServer.requests().stream().filter(r -> r.contains("/friend/add")).findFirst().get();
        // The quote right after rally shows the message was sent with its trailing space removed.
        assertTrue(request, request.startsWith("POST") && request.contains("2002") && request.contains("from the rally\""));
    }
}
