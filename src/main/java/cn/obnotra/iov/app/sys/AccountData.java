/*
 * Process-wide holder of the logged-in account, backed by DbHelperAccount and cached in
 * mLoggedInAccount. The id getters fill the cache lazily under mLoggedInAccountLock. login saves
 * the account and then refreshes the cache, and logout clears the cache and logs every stored
 * account out in the database under the same lock. The cache only ever holds an account whose
 * isLoggedIn is true.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.database.DbHelperAccount;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;

/**
 * 账号数据提供
 */
public final class AccountData {

    public static final String TAG = AccountData.class.getSimpleName();

    private static volatile AccountData sInstance;

    private final Object mLoggedInAccountLock = new Object();

    /**
     * Null means either not yet loaded or nobody logged in, so while logged out each getUserId or
     * getSessionId call queries the database again.
     */
    private volatile Account mLoggedInAccount;

    private final Context mContext;

    public static synchronized AccountData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountData(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getUserId() {
        synchronized (mLoggedInAccountLock) {
            if (mLoggedInAccount == null) {
                updateLoggedInAccount();
            }
            return mLoggedInAccount == null ? null : mLoggedInAccount.getUserId();
        }
    }

    public String getSessionId() {
        synchronized (mLoggedInAccountLock) {
            if (mLoggedInAccount == null) {
                updateLoggedInAccount();
            }
            return mLoggedInAccount == null ? null : mLoggedInAccount.getSessionId();
        }
    }

    /**
     * Goes to the database every time instead of using the cache.
     */
    boolean existLoggedInAccount() {
        return isAccountLoggedIn(getLoggedInAccount());
    }

    private boolean isAccountLoggedIn(final Account account) {
        return account != null && account.isLoggedIn();
    }

    /**
     * Rejects a null account or a blank user or session id without touching the database.
     * Otherwise it stamps status 10 and the current time, saves, and refreshes the cache even when
     * the save returned false, then returns the save result. Runs outside the lock.
     */
    boolean login(final Account account) {
        if (account == null
                || MyTextUtils.isBlank(account.getUserId())
                || MyTextUtils.isBlank(account.getSessionId())) {
            return false;
        }

        account.setLoginStatus(10);
        account.setLoginTime(System.currentTimeMillis());
        boolean result = saveAccount(account);
        updateLoggedInAccount();

        return result;
    }

    boolean logout() {
        synchronized (mLoggedInAccountLock) {
            clearLoggedInAccount();
            final long ret = DbHelperAccount.logoutAllAccount();
            // A result of -1 or lower counts as failure.
            return ret > -1;
        }
    }

    private AccountData(Context context) {
        mContext = context;
    }

    private void updateLoggedInAccount() {
        mLoggedInAccount = getLoggedInAccount();
        if (!isAccountLoggedIn(mLoggedInAccount)) {
            mLoggedInAccount = null;
        }
    }

    private void clearLoggedInAccount() {
        mLoggedInAccount = null;
    }

    private boolean saveAccount(final Account account) {
        return DbHelperAccount.saveAccount(account);
    }

    public Account getLoggedInAccount() {
        Log.i(TAG, "从数据库获取登陆帐号信息");
        return DbHelperAccount.getLoggedInAccount();
    }

}
