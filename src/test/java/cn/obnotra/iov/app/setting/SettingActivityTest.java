/*
 * Opens the settings screen the way the app does, then checks its rows and its sign-out button. A
 * bare host activity asks ActivityNav for the screen, and the intent it started is replayed into a
 * real SettingActivity. setUp gets a LocalAppServer from NaviTests.login and tearDown stops it, so
 * each test runs against a server whose replies it scripts with on(path, body). The two sign-out
 * tests share signOut(), which clicks the button and returns the screen so the test can watch what
 * it starts and what the account state becomes.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.content.Intent;

import cn.mitenix.peldeno3.R;
import backend.LocalAppServer;
import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.navi.NaviTests;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;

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

/** Signing out in the settings: the server is told, the account is cleared and the login screen opens; a refusal keeps the user in. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The server of the current test; tearDown must stop it.
     */
    private LocalAppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = NaviTests.login();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds SettingActivity from the intent startSetting issued on the host, so the screen gets
     * the extras the navigator adds; the click is already made when it returns, so callers only
     * observe the results.
     */
    private SettingActivity signOut() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startSetting(host, null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.setting_sign_out_btn).performClick();
        return activity;
    }

    @Test
    public void eachRowShowsItsTitleAndOpensItsScreen() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ActivityNav.user().startSetting(host, null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The three arrays are parallel: index i pairs a row id with the screen it must start and
        // the title it must show, e.g. index 3 is the about row, AboutActivity and the about
        // string formatted with the inner app name.
        int[] rows = {R.id.setting_message, R.id.setting_privacy, R.id.offline_map, R.id.about};
        Class<?>[] screens = {NewsNotificationActivity.class, PrivacyActivity.class,
                cn.obnotra.iov.app.setting.offlinemap.OfflineMapActivity.class, AboutActivity.class};
        String[] titles = {activity.getString(R.string.new_info_notice), activity.getString(R.string.private_title),
                activity.getString(R.string.setting_offline_map), activity.getString(R.string.home_my_fragment_about, activity.getString(R.string.app_name_inside))};
        for (int i = 0; i < rows.length; i++) {
            android.view.View row = activity.findViewById(rows[i]);
            // The title is the failure message, so a failure names the row; a height of at least
            // 40 is required besides being shown, so a row collapsed to nothing also fails.
            assertTrue(titles[i], row.isShown() && row.getHeight() >= 40 && NaviTests.texts(row).contains(titles[i]));
            row.performClick();
            // getNextStartedActivity consumes the intent, so each turn of the loop sees only the
            // start caused by its own row's click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(NaviTests.texts(activity.findViewById(R.id.setting_sign_out_btn)).contains(activity.getString(R.string.setting_sign_out)));
    }

    @Test
    public void signOutClearsAccountAndOpensLogin() throws Exception {
        // Error 0 is the success reply; it must be registered before signOut, because the click
        // sends the logout request.
        mServer.on("/authorize/logout", "{\"error\":0,\"msg\":\"\"}");
        SettingActivity activity = signOut();
        Intent[] next = new Intent[1];
        // The login screen is reached asynchronously, so the check goes through MainLooper.await;
        // the lambda stores the intent in a one-element array because it cannot assign a local,
        // and the server's request log is the failure message.
        assertTrue(mServer.requests().toString(), MainLooper.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && LoginActivity.class.getName().equals(next[0].getComponent().getClassName())));
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
    }

    @Test
    public void refusedSignOutKeepsTheUserIn() throws Exception {
        // A nonzero error with a message is the refusal: the message must reach the user as a
        // toast, and nothing else may change.
        mServer.on("/authorize/logout", "{\"error\":4,\"msg\":\"稍后再试\"}");
        SettingActivity activity = signOut();
        assertTrue(MainLooper.await(() -> "稍后再试".equals(NaviTests.toast())));
        assertTrue(AppHelper.getInstance().existLoggedInAccount());
        // null means no screen at all was started, so in particular the login screen was not.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
