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
        assertTrue(texts(login), MainLooper.await(() -> texts(login).contains(setLogin) && texts(pay).contains(newPay)));
        assertTrue(texts(mobile), texts(mobile).contains("138****5678"));
    }
}
