package cn.obnotra.iov.app;

import backend.LocalAppServer;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.peldeno3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private LoginActivity loginWith(String mobile, String code) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account_edit)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_verification_code)).setText(code);
        activity.findViewById(R.id.login_enter_btn).performClick();
        return activity;
    }

    @Test
    public void loginByCodeStoresTheAccountAndOpensHome() throws Exception {
        mServer.on("/authorize/authcode/login_v420",
                "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"sid\":\"s1\",\"peldeno\":\"p1001\",\"mobile\":\"13800000000\"}}");
        loginWith("13800000000", "1234");
        ShadowApplication app = shadowOf(mApp);
        Intent[] next = new Intent[1];
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = app.getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName())));
        assertTrue(AppHelper.getInstance().existLoggedInAccount());
        assertEquals("1001", AppHelper.getInstance().getAccountData().getLoggedInAccount().getUserId());
        String request = mServer.requests().stream().filter(r -> r.contains("login_v420")).findFirst().get();
        assertTrue(request, request.startsWith("POST") && request.contains("13800000000"));
    }

    @Test
    public void emptyCodeSendsNothing() throws Exception {
        LoginActivity activity = loginWith("13800000000", "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("login_v420")));
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
    }
}
