/*
 * Tests the account screen and the flows it opens for changing the mobile and the login password.
 * setUp stubs a profile with a login password set (loginpsw 1) and no pay password (paypsw 0),
 * logs in user 1001 and waits for the profile request. Each flow is walked screen by screen: open
 * builds the next screen from the intent the previous one started, fields are filled and buttons
 * tapped. The test then checks the request the stub server recorded. texts flattens a view tree
 * into one string and is also used by FriendSearchActivityTest.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
    private LocalAppServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mServer = new LocalAppServer();
        mServer.pointApp(mApp);
        mServer.on("/user/owner/info/get_v32", "{\"error\":0,\"msg\":\"\",\"result\":{\"uid\":\"1001\",\"mobile\":\"13812345678\","
                + "\"nickname\":\"Tom\",\"dont_disturb_mode\":\"0\",\"sound_mode\":\"1\",\"vibration_mode\":\"1\",\"loginpsw\":1,\"paypsw\":0}}");
        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mApp, "1001", "s1", "p1001", "13812345678");
        // The wait's result is not asserted; the first test waits on the row labels instead.
        MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("get_v32")));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The texts of the views under view, each followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void accountShowsMaskedMobileAndPasswordStates() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startMyAccount(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        View mobile = activity.findViewById(R.id.my_account_mobileNo);
        View login = activity.findViewById(R.id.my_account_login_password);
        View pay = activity.findViewById(R.id.my_account_pay_password);
        String setLogin = activity.getString(R.string.my_account_update_login_password);
        String newPay = activity.getString(R.string.my_account_new_pay_password);
        // The row labels follow the stored flags: with a login password set the row offers to
        // change it, and with no pay password the row offers a new one. The wait covers the
        // profile arriving.
        assertTrue(texts(login), MainLooper.await(() -> texts(login).contains(setLogin) && texts(pay).contains(newPay)));
        // The mobile is masked to its first three and last four digits, so 13812345678 shows as
        // 138****5678.
        assertTrue(texts(mobile), texts(mobile).contains("138****5678"));
    }

    private static <T extends Activity> T open(Class<T> cls, Activity from) {
        // Takes the next queued start of from; starts are consumed in the order they were made.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static MyAccountActivity account() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startMyAccount(host, null);
        return open(MyAccountActivity.class, host);
    }

    @Test
    public void mobileIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
        mServer.on("/authorize/authcode/get_v420", "{\"error\":0,\"msg\":\"\"}");
        mServer.on("/user/mobile/bind", "{\"error\":0,\"msg\":\"\"}");
        MyAccountActivity account = account();
        account.findViewById(R.id.my_account_mobileNo).performClick();
        UpdateMobileNoBindActivity bind = open(UpdateMobileNoBindActivity.class, account);
        assertTrue(texts(bind.findViewById(R.id.update_mobileNo_bind_mobileNo_tv)).contains("138****5678"));
        bind.findViewById(R.id.update_mobileNo_bind_updateBtn).performClick();
        UpdateMobileNoInputActivity input = open(UpdateMobileNoInputActivity.class, bind);
        ((android.widget.EditText) input.findViewById(R.id.input_mobile_no_et)).setText("13998765432");
        input.findViewById(R.id.input_mobile_no_next).performClick();
        // A confirm dialog appears after the new number is entered, and its left button goes on to
        // the code screen.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_dialog_left_btn).performClick();
        Intent[] next = new Intent[1];
        // The code screen does not start right after the dialog tap, so its start is waited for.
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(input).getNextStartedActivity()) != null));
        GetVerityCodeUpdateMobileActivity code = Robolectric.buildActivity(GetVerityCodeUpdateMobileActivity.class, next[0]).setup().get();
        ((android.widget.EditText) code.findViewById(R.id.verify_code_edit)).setText("246810");
        code.findViewById(R.id.indentify_mobile_next).performClick();
        // The success tip follows a keyboard hiding that needs a focused window, which the host lacks.
        assertTrue(MainLooper.await(() -> mServer.requests().stream().anyMatch(r -> r.contains("/user/mobile/bind"))));
        String request = mServer.requests().stream().filter(r -> r.contains("/user/mobile/bind")).findFirst().get();
        // The bind request carries both the new number and the typed code.
        assertTrue(request, request.contains("13998765432") && request.contains("246810"));
    }

    @Test
    public void loginPasswordIsChangedAfterTheCodeCheck() throws Exception {
        mServer.on("/authorize/authcode/verify", "{\"error\":0,\"msg\":\"\"}");
        mServer.on("/user/login/pasword/reset", "{\"error\":0,\"msg\":\"\"}");
        MyAccountActivity account = account();
        account.findViewById(R.id.my_account_login_password).performClick();
        VerifyIdentityActivity verify = open(VerifyIdentityActivity.class, account);
        ((android.widget.EditText) verify.findViewById(R.id.verify_code_edit)).setText("1357");
        verify.findViewById(R.id.update_mobileNo_bind_btn).performClick();
        Intent[] next = new Intent[1];
        // The password screen opens only after the code check reply is handled.
        assertTrue(MainLooper.await(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null));
        UpdatePasswordActivity password = Robolectric.buildActivity(UpdatePasswordActivity.class, next[0]).setup().get();
        ((android.widget.EditText) password.findViewById(R.id.update_password_new_pwd)).setText("Abc12345");
        ((android.widget.EditText) password.findViewById(R.id.update_password_confirm_new_pwd)).setText("Abc12345");
        password.findViewById(R.id.update_password_submit).performClick();
        // After a successful reset, the flow goes back to the account screen.
        assertTrue(MainLooper.await(() -> {
            Intent back = shadowOf(password).getNextStartedActivity();
            return back != null && MyAccountActivity.class.getName().equals(back.getComponent().getClassName());
        }));
        String request = mServer.requests().stream().filter(r -> r.contains("/user/login/pasword/reset")).findFirst().get();
        // The reset request carries the checked code and the mobile of the logged-in account.
        assertTrue(request, request.contains("1357") && request.contains("13812345678"));
    }
}
