/*
 * Tests password login against the stub server. loginWith starts the login screen through the
 * navigator, fills the name and password fields, taps done, and returns the screen so each test
 * can wait on its outcome. setUp logs out first, so every test begins with no stored account. The
 * tests cover success, where the account is stored and home opens, a refused password, and an
 * empty password.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.home.MainActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        // Clears any account left by an earlier test, since the assertions depend on starting
        // logged out.
        AppHelper.getInstance().logout();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private LoginByPasswordActivity loginWith(String name, String password) {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startLoginByPassword(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LoginByPasswordActivity activity = Robolectric.buildActivity(LoginByPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user_name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        activity.findViewById(R.id.done_btn).performClick();
        return activity;
    }

    @Test
    public void loginWithPasswordStoresTheAccountAndOpensHome() throws Exception {
        mServer.on("/authorize/password/login_v331",
                "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1002\",\"sid\":\"s2\",\"peldeno\":\"p1002\",\"mobile\":\"13900000000\"}}");
        LoginByPasswordActivity activity = loginWith("13900000000", "secret88");
        Intent[] next = new Intent[1];
        // Each poll takes the next queued start, and polling goes on until a start is the home
        // screen.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName())));
        // The uid from the reply becomes the logged-in account.
        assertEquals("1002", AppHelper.getInstance().getAccountData().getLoggedInAccount().getUserId());
        String request = mServer.requests().stream().filter(r -> r.contains("login_v331")).findFirst().get();
        // Login is a POST carrying the mobile, and the typed password text does not appear in the
        // recorded request.
        assertTrue(request, request.startsWith("POST") && request.contains("13900000000") && !request.contains("secret88"));
    }

    @Test
    public void wrongPasswordKeepsTheUserLoggedOut() throws Exception {
        mServer.on("/authorize/password/login_v331", "{\"error\":1001,\"msg\":\"wrong password\"}");
        LoginByPasswordActivity activity = loginWith("13900000000", "bad");
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("login_v331"))));
        int[] turns = {0};
        // About 40 looper turns let the error reply be handled before the state is checked.
        MainLooper.await(() -> ++turns[0] > 40);
        // A refused login stores no account and leaves the screen open.
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        loginWith("13900000000", "");
        int[] turns = {0};
        // Twenty turns give a request time to appear; none must, since an empty password is
        // stopped before sending.
        MainLooper.await(() -> ++turns[0] > 20);
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("login_v331")));
    }
}
