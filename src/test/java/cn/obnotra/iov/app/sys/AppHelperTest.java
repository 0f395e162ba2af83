/*
 * Exercises the AppHelper singleton directly: login with an Account built by account(), the user
 * and session ids it then reports, and logout. A third test starts the app's background services
 * and runs the started services until five components have asked for their work. The singleton
 * keeps its state across calls within a test, so each test checks the results of its calls in
 * order.
 */
package cn.obnotra.iov.app.sys;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import cn.obnotra.iov.app.MainLooper;
import cn.obnotra.iov.app.data.content.Account;

import com.cylemex.android.carter.service.PullUnreadChatMsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account: log in, the ids every request reads, log out. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    /**
     * Every account gets the same mobile number; only the user id and the session id vary between
     * calls.
     */
    private static Account account(String uid, String sid) {
        Account account = new Account();
        account.setUserId(uid);
        account.setSessionId(sid);
        account.setMobileNum("13800000000");
        return account;
    }

    @Test
    public void loginStoresAccountAndLogoutEndsIt() {
        AppHelper helper = AppHelper.getInstance();
        assertTrue(helper.login(account("1001", "s1")));
        assertTrue(helper.existLoggedInAccount());
        assertEquals("1001", helper.getUserId());
        assertEquals("s1", helper.getAccountData().getSessionId());
        assertEquals("13800000000", helper.getAccountData().getLoggedInAccount().getMobileNum());

        // A second login is accepted with no logout in between.
        assertTrue(helper.login(account("1002", "s2")));
        assertEquals("a new login replaces the old one", "1002", helper.getUserId());

        assertTrue(helper.logout());
        assertFalse(helper.existLoggedInAccount());
        // After logout, both the user id and the session id read null.
        assertNull(helper.getUserId());
        assertNull(helper.getAccountData().getSessionId());
    }

    @Test
    public void loginWithoutSessionIsRefused() {
        AppHelper helper = AppHelper.getInstance();
        // A session id of a single space counts as missing and a null user id is refused as well;
        // neither attempt leaves an account logged in.
        assertFalse(helper.login(account("1001", " ")));
        assertFalse(helper.login(account(null, "s1")));
        assertFalse(helper.existLoggedInAccount());
        assertNull(helper.getUserId());
    }

    /**
     * Starting the network services (and the messenger channel's, and the unread pull) reschedules
     * each watch service; its broadcast reaches the service's receiver, which starts its work.
     */
    @Test
    public void eachScheduledServiceReachesItsWorkThroughItsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.getInstance().startNetworkServices(app);
        MessengerChannelFacade.startService(app);
        PullUnreadChatMsgService.actionReschedule(app);
        // Short class names of the components that received a work intent; being a set, a
        // component asked twice counts once.
        Set<String> working = new HashSet<>();
        assertTrue(working.toString(), MainLooper.await(() -> {
            // Drains every service start queued so far; starts that are not the work action are
            // run as services, and running them can queue more starts, work ones included, which
            // later polls pick up.
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                if (start.getAction().endsWith("ACTION_DO_WORK")) {
                    working.add(start.getComponent().getShortClassName());
                } else {
                    runService(start);
                }
            }
            // Five distinct components must reach their work; the set is the failure message,
            // showing which ones did.
            return working.size() == 5;
        }));
    }

    private static void runService(Intent start) {
        try {
            // Loads the service class named in the intent, creates it and delivers the start
            // intent with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            // A component whose class cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }
}
