/*
 * Gives per-user access to user profiles, the friends list and stored trace-password data, passing
 * each call to the database helpers keyed by the current user's id. It also holds one in-memory
 * UserInfo as a temporary slot that callers set, read and clear. saveFriendsList combines two
 * steps: it turns a server friends response into database rows, after first bringing add-friend
 * messages in line with the new set of friend ids.
 */
package cn.obnotra.iov.app.sys;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

import java.util.ArrayList;
import java.util.HashSet;

public final class UserInfoData {
    private static volatile UserInfoData sInstance;

    private final Context mContext;

    /**
     * Not persisted; it is lost when the process ends and is replaced by each updateTempUserInfo
     * call.
     */
    private UserInfo mTempUserInfo;

    public synchronized void updateTempUserInfo(UserInfo tempUserInfo) {
        mTempUserInfo = tempUserInfo;
    }

    public UserInfo getTempUserInfo() {
        return mTempUserInfo;
    }

    public void clearTempUserInfo(){
        mTempUserInfo = null;
    }

    /**
     * The user's own profile is looked up by passing the same id as both owner and target.
     */
    public UserInfo getMyInfo(String myUserId) {
        return getUserInfo(myUserId, myUserId);
    }

    public boolean saveMyInfo(String myUserId, ContentValues contentValues) {
        return DbHelperUserInfo.saveMyInfo(myUserId, contentValues);
    }

    public UserInfo getUserInfo(String myUserId, String userId) {
        return DbHelperUserInfo.getUserInfo(myUserId, userId);
    }

    public boolean saveUserInfo(String myUserId, String userId, ContentValues contentValues) {
        return DbHelperUserInfo.saveUserInfo(myUserId, userId, contentValues);
    }

    /**
     * Returns false when the response or its result list is null. Otherwise it returns the result
     * of the friends save.
     */
    public boolean saveFriendsList(String myUserId, GetFriendsListTask.ResJO resultJO) {
        boolean saveFriendsList = false;

        if (resultJO != null && resultJO.result != null) {
            ArrayList<ContentValues> contentValuesList
                    = new ArrayList<ContentValues>();

            // A set, so a uid that appears twice in the response is passed only once to the
            // add-friend message update.
            HashSet<String> friendUserIds = new HashSet<>();

            for (GetFriendsListTask.ResJO.ResultItem item : resultJO.result) {
                if (item == null) {
                    continue;
                }

                contentValuesList.add(item.toContentValues());
                friendUserIds.add(item.uid);
            }

            // Runs before the friends rows are saved, using only the ids collected from non-null
            // items.
            DbHelperAddFriendsMsg.updateMsgByFriendList(myUserId, friendUserIds);
            saveFriendsList = DbHelperUserInfo.saveFriendsList(myUserId, contentValuesList);
        }

        return saveFriendsList;
    }

    public ArrayList<UserInfo> getFriendsList(String myUserId) {
        return DbHelperUserInfo.getFriendsList(myUserId);
    }

    public TracePassword getTracePassword(String userId) {
        return DbHelperUserInfo.getTracePassword(userId);
    }

    public boolean saveTracePassword(String userId, byte[] data) {
        return DbHelperUserInfo.saveTracePassword(userId, data);
    }

    public boolean setTracePasswordStatus(String userId, String data) {
        return DbHelperUserInfo.setTracePasswordStatus(userId, data);
    }

    public boolean deleteTracePassword(String userId) {
        return DbHelperUserInfo.deleteTracePassword(userId);
    }

    private UserInfoData(Context context) {
        mContext = context;
    }

    /**
     * Lazily created under the class lock, keeping the application context of the first caller.
     */
    public static synchronized UserInfoData getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoData(context.getApplicationContext());
        }
        return sInstance;
    }

}
