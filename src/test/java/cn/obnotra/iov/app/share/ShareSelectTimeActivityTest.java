/*
 * Checks time-limited sharing of a car's location by SMS. shareBySms opens ShareSelectTimeActivity
 * through ActivityNavCar for car car9 with the SMS target and presses confirm, which makes the
 * screen ask /team/outer/launch for a link. With a link in the reply, the screen finishes and
 * starts an SMS intent whose body ends with the link; without one, it stays open and starts
 * nothing. Each test logs in user 1001 against its own LocalAppServer and scripts the launch reply
 * before confirming.
 */
package cn.obnotra.iov.app.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.share.data.BaseSendMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSelectTimeActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Confirm is the only user step and the default duration is kept, so the tests check only that
     * some duration was sent.
     */
    private ShareSelectTimeActivity shareBySms() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNavCar.getInstance().startTeamShareByTime(host, "car9", null, true, ShareUtils.ShareType.CIRCLE_TEAM,
                BaseSendMessage.SHARE_TO_SMS, null);
        ShareSelectTimeActivity activity = Robolectric.buildActivity(ShareSelectTimeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.team_time_select_confirm_btn).performClick();
        return activity;
    }

    @Test
    public void shareCarLocationForAWhileBySms() throws Exception {
        // The reply is registered before shareBySms, because the confirm click sends the launch
        // request.
        mServer.on("/team/outer/launch", "{\"error\":0,\"msg\":\"\",\"result\":{\"url\":\"http://127.0.0.1:1/t/abc\"}}");
        ShareSelectTimeActivity activity = shareBySms();
        // Finishing is the sign that the link has come back; only after that is the SMS intent
        // taken as the next started activity.
        assertTrue(MainLooper.await(activity::isFinishing));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body is the failure message; only its ending is fixed, and any text before the link
        // goes unchecked.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("http://127.0.0.1:1/t/abc"));
        String request = mServer.requests().stream().filter(r -> r.contains("/team/outer/launch")).findFirst().get();
        // The request body is JSON that must carry the car id and a duration field.
        assertTrue(request, request.contains("\"cid\":\"car9\"") && request.contains("\"duration\":"));
    }

    @Test
    public void replyWithoutALinkSharesNothing() throws Exception {
        mServer.on("/team/outer/launch", "{\"error\":0,\"msg\":\"\",\"result\":{}}");
        ShareSelectTimeActivity activity = shareBySms();
        // Waits until the request has really gone out, so the checks below cannot pass merely
        // because nothing had happened yet.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/team/outer/launch"))));
        int[] turns = {0};
        // Then lets 41 polls pass, since the condition first holds when the counter reaches 41,
        // giving the empty reply time to be handled; the result is ignored.
        MainLooper.await(() -> ++turns[0] > 40);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
