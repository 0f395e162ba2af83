/*
 * Holds one signed-in user's account record in memory and converts it to and from database form.
 * getAllContentValues packs every field into ContentValues through the builder inherited from
 * AccountTable. restore hands cursor reading to AccountTable.restore, which fills this same
 * instance. Login state comes from isLoggedIn, which combines the status code with non-blank user
 * and session ids.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class Account extends TableContent {

    /**
     * Login status codes stored in mLoginStatus; a new account starts out logged out.
     */
    public static final int VALUE_LOGIN_STATUS_OUT = 0;
    public static final int VALUE_LOGIN_STATUS_IN = 10;


    protected String mUserId;
    protected String mUsername;
    protected String mSessionId;
    protected String mPeldenoNum;
    protected String mMobileNum;
    protected int mLoginStatus = VALUE_LOGIN_STATUS_OUT;
    protected long mLoginTime = -2123 - 1087;


    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getPeldenoNum() {
        return mPeldenoNum;
    }

    public void setPeldenoNum(String peldenoNum) {
        mPeldenoNum = peldenoNum;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public void setMobileNum(String mobileNum) {
        mMobileNum = mobileNum;
    }

    public int getLoginStatus() {
        return mLoginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        mLoginStatus = loginStatus;
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    /**
     * True only when the status is VALUE_LOGIN_STATUS_IN and both ids are non-blank; for example,
     * status 10 with an empty session id still returns false.
     */
    public boolean isLoggedIn() {
        return (mLoginStatus == VALUE_LOGIN_STATUS_IN
                && MyTextUtils.isNotBlank(mUserId)
                && MyTextUtils.isNotBlank(mSessionId));
    }

    /**
     * Writes all seven fields, including nulls and the initial login time, so a saved row reflects
     * the whole object rather than only the fields that were set.
     */
    public ContentValues getAllContentValues() {
        return new Account.ContentValuesBuilder()
                .putUserId(mUserId)
                .putUsername(mUsername)
                .putSessionId(mSessionId)
                .putPeldenoNum(mPeldenoNum)
                .putMobileNum(mMobileNum)
                .putLoginStatus(mLoginStatus)
                .putLoginTime(mLoginTime)
                .build();
    }

    @Override
    public void restore(Cursor cursor) {
        AccountTable.restore(cursor, this);
    }


    /**
     * Adds nothing of its own; it lets callers name the builder through Account.
     */
    public static class ContentValuesBuilder extends AccountTable.ContentValuesBuilder {
    }
}
