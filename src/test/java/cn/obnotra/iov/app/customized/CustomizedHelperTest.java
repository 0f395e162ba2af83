/*
 * Checks that customizations fetched during login are applied by CustomizedHelper and that a later
 * fetch reports the stored versions back. The fake server answers the code login, and each login
 * through the real LoginActivity triggers a /config/customize/get request, whose reply the test
 * swaps between the two logins. The first reply adds two items. The second deletes one, and the
 * test checks that the request carried both earlier item versions and that only the deleted item
 * is gone.
 */
package cn.obnotra.iov.app.customized;

import android.app.Application;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomizedHelperTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // The login reply carries the user id, session and peldeno fields for user 1001.
        mServer.on("/authorize/authcode/login_v420",
                "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"sid\":\"s1\",\"peldeno\":\"p1001\",\"mobile\":\"13800000000\"}}");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void login() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_edit)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_verification_code)).setText("1234");
        // Counts the earlier customize requests, so a second login waits for a new request instead
        // of matching the first one.
        int before = (int) mServer.requests().stream().filter(r -> r.contains("/config/customize/get")).count();
        activity.findViewById(R.id.login_enter_btn).performClick();
        assertTrue(MainLooper.await(() -> mServer.requests().stream().filter(r -> r.contains("/config/customize/get")).count() > before));
        // A one-element array lets the lambda count 40 more looper turns, so the reply is applied
        // before the test reads CustomizedHelper.
        int[] turns = {0};
        MainLooper.await(() -> ++turns[0] > 40);
    }

    @Test
    public void customizationsFromLoginAreShownAndTheirVersionsSentBack() throws Exception {
        // Overall version v2, with home_title at version t1 and login_tel at version l1.
        mServer.on("/config/customize/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"info\":\"v2\",\"modify_items\":{"
                + "\"home_title\":{\"info\":\"t1\",\"data\":{\"title\":\"My Fleet\"}},"
                + "\"login_tel\":{\"info\":\"l1\",\"data\":{\"tel\":\"400-100\"}}}}}");
        login();
        assertEquals("My Fleet", CustomizedHelper.getTitle());
        assertEquals("400-100", CustomizedHelper.getLoginTel());

        // Overall version v3, which deletes login_tel and leaves home_title untouched.
        mServer.on("/config/customize/get", "{\"error\":0,\"msg\":\"\",\"result\":{\"info\":\"v3\",\"delete_items\":{\"login_tel\":{}}}}");
        login();
        // reduce keeps the last matching request, which is the one from the second login.
        String second = mServer.requests().stream().filter(r -> r.contains("/config/customize/get")).reduce((a, b) -> b).get();
        // The second request carries the item versions t1 and l1 saved from the first reply.
        assertTrue(second, second.contains("t1") && second.contains("l1"));
        // The title survives because it was not deleted, while the deleted phone number now reads
        // as null.
        assertEquals("My Fleet", CustomizedHelper.getTitle());
        assertNull(CustomizedHelper.getLoginTel());
    }
}
