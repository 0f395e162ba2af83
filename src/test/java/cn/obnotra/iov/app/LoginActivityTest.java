/*
 * Robolectric tests of the sign-in flows, each against a fresh LocalAppServer that setUp points
 * the app at and tearDown stops. The tests cover sign-in by code, sign-in by password, and a
 * number the server does not know, which goes through the complete-info and add-car screens. The
 * helpers started and next take the next started intent, assert its class, and open that screen
 * measured, so the tests can check the screen's buttons and then drive it.
 */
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
        // After pointApp, the app's requests reach mServer and show up in mServer.requests(),
        // which the tests below search.
        mServer.pointApp(mApp);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Types the two fields and taps sign in without waiting; the caller turns the looper to see
     * the result.
     */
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
        // The message is the list of requests, so a failure shows what was sent. The condition
        // keeps taking started intents until one is MainActivity, and discards any screen started
        // before it.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = app.getNextStartedActivity()) != null
                && MainActivity.class.getName().equals(next[0].getComponent().getClassName())));
        assertTrue(AppHelper.getInstance().existLoggedInAccount());
        assertEquals("1001", AppHelper.getInstance().getAccountData().getLoggedInAccount().getUserId());
        // get throws NoSuchElementException if no login request was sent, which also fails the
        // test.
        String request = mServer.requests().stream().filter(r -> r.contains("login_v420")).findFirst().get();
        assertTrue(request, request.startsWith("POST") && request.contains("13800000000"));
    }

    @Test
    public void emptyCodeSendsNothing() throws Exception {
        LoginActivity activity = loginWith("13800000000", "");
        // One second of looper time is enough for a send to have been queued; the checks below
        // show that nothing was sent and no screen opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(mServer.requests().stream().anyMatch(r -> r.contains("login_v420")));
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
    }

    /** The intent of the screen the app starts next, which must be of type. */
    private static Intent started(Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // Unlike the wait in the first test, this stops at the first started intent, so the next
        // screen must be exactly type.
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The screen the app starts next, opened from its intent, its layout measured. */
    private static <T extends android.app.Activity> T next(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, started(type)).setup().get();
        // Idling runs the layout passes that give views their heights, which assertUsable relies
        // on.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A button the user sees and can hit: laid out with a height, showing its word. */
    private static void assertUsable(android.view.View view, String word) {
        // A height of 0 means the view was never laid out.
        assertTrue(view.getHeight() > 0 && view.getVisibility() == android.view.View.VISIBLE);
        assertEquals(word, ((android.widget.TextView) view).getText().toString());
    }

    @Test
    public void loginByPasswordFromTheLoginScreen() throws Exception {
        mServer.on("/authorize/password/login_v331",
                "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1002\",\"sid\":\"s2\",\"peldeno\":\"p1002\",\"mobile\":\"13900000000\"}}");
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_by_paw_btn).performClick();
        android.app.Activity screen = next(cn.obnotra.iov.app.user.LoginByPasswordActivity.class);
        EditText password = screen.findViewById(R.id.password_edit);
        assertTrue(password.getHeight() > 0);
        assertUsable(screen.findViewById(R.id.done_btn), "登录");
        ((EditText) screen.findViewById(R.id.user_name_edit)).setText("13900000000");
        password.setText("secret88");
        screen.findViewById(R.id.done_btn).performClick();
        started(MainActivity.class);
        assertEquals("1002", AppHelper.getInstance().getUserId());
    }

    @Test
    public void aNewNumberRegistersThroughCompleteInfoAndTheAddCarStep() throws Exception {
        // An error answer to the code login; the test shows that the app then opens the
        // complete-info screen rather than home.
        mServer.on("/authorize/authcode/login_v420", "{\"error\":99,\"msg\":\"未注册\"}");
        mServer.on("/authorize/mobile/register_v420",
                "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1003\",\"sid\":\"s3\",\"peldeno\":\"p1003\",\"mobile\":\"13700000000\"}}");
        loginWith("13700000000", "4321");
        android.app.Activity info = next(cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity.class);
        assertUsable(info.findViewById(R.id.done_btn), "完成");
        ((EditText) info.findViewById(R.id.nick_name_edit)).setText("小李");
        info.findViewById(R.id.done_btn).performClick();
        android.app.Activity addCar = next(cn.obnotra.iov.app.user.RegisterNavAddCarActivity.class);
        assertEquals("1003", AppHelper.getInstance().getUserId());
        String request = mServer.requests().stream().filter(r -> r.contains("register_v420")).findFirst().get();
        // The register request carries the number, the code typed on the login screen and the
        // nickname typed on the complete-info screen.
        assertTrue(request, request.contains("13700000000") && request.contains("4321") && request.contains("小李"));
        assertUsable(addCar.findViewById(R.id.nav_1_btn), "绑定车载设备");
        assertUsable(addCar.findViewById(R.id.nav_2_btn), "添加车辆");
        // Tapping the header's right title skips adding a car and goes to home.
        addCar.findViewById(R.id.header_right_title).performClick();
        started(MainActivity.class);
    }
}
