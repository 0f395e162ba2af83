package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account: log in, the ids every request reads, log out. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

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

        assertTrue(helper.login(account("1002", "s2")));
        assertEquals("a new login replaces the old one", "1002", helper.getUserId());

        assertTrue(helper.logout());
        assertFalse(helper.existLoggedInAccount());
        assertNull(helper.getUserId());
        assertNull(helper.getAccountData().getSessionId());
    }

    @Test
    public void loginWithoutSessionIsRefused() {
        AppHelper helper = AppHelper.getInstance();
        assertFalse(helper.login(account("1001", " ")));
        assertFalse(helper.login(account(null, "s1")));
        assertFalse(helper.existLoggedInAccount());
        assertNull(helper.getUserId());
    }
}
