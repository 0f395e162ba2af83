/*
 * Opens a separate SQLite database for each user, named after the user id, and caches one helper
 * per id in a static map. init must receive a context before getWritableDb or getReadableDb are
 * used. onCreate builds every table for a fresh database. onUpgrade only knows the step from
 * version 18 to 19, which creates two new tables and moves old data into them. Both getters
 * swallow open errors and return null.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.data.database.table.AddFriendsMsgTable;
import cn.obnotra.iov.app.data.database.table.CarAppTable;
import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.data.database.table.CircleAvatarTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTable;
import cn.obnotra.iov.app.data.database.table.CircleCarPermissionTemplateTable;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;
import cn.obnotra.iov.app.data.database.table.FindCacheTable;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.GroupMemberTable;
import cn.obnotra.iov.app.data.database.table.KPlayDownloadInfoTable;
import cn.obnotra.iov.app.data.database.table.KPlayerConfigTable;
import cn.obnotra.iov.app.data.database.table.MerchantInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;
import cn.obnotra.iov.app.data.database.table.PublicInfoTable;
import cn.obnotra.iov.app.data.database.table.PushMessageTable;
import cn.obnotra.iov.app.data.database.table.ReportDataTable;
import cn.obnotra.iov.app.data.database.table.ServerContactTable;
import cn.obnotra.iov.app.data.database.table.TracePasswordTable;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;
import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One database per logged-in user, "<userId>_data.db", with one helper per user id.
 */
public final class OpenHelperUserData extends SQLiteOpenHelper {
    /**
     * Used as the log tag for this class's messages.
     */
    private static final String TAG = OpenHelperUserData.class.getSimpleName();

    /**
     * Version 19 moved recent conversations into group_chat and friend requests into
     * add_friends_msg (see OpenHelperUserDataUpgradUtils).
     */
    private static final int DATABASE_VERSION = 19;

    /**
     * Appended to the user id, so user "42" gets the file 42_data.db.
     */
    private static final String DATABASE_NAME_SUFFIX = "_data.db";

    /**
     * The application context shared by all helpers; it stays null until init runs.
     */
    private static Context sContext;

    /**
     * Keyed by user id and guarded by synchronising getInstance, so each user's database has one
     * helper and the same id always gets the same SQLiteOpenHelper.
     */
    private static final Map<String, OpenHelperUserData> sInstances = new HashMap<>();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table is created here in one pass, so a table added later must be added both here
        // and as an upgrade step in onUpgrade.
        Log.d(TAG, "Creating user database " + getDatabaseName());

        UserInfoTable.createTable(db);
        ServerContactTable.createTable(db);
        GroupInfoTable.createTable(db);
        GroupMemberTable.createTable(db);
        GroupChatTable.createTable(db);
        MessageTable.createTable(db);
        MessageTable.createTableForPublicHelper(db);
        AddFriendsMsgTable.createTable(db);
        NotifyMsgTable.createTable(db);
        NotifySummaryTable.createTable(db);
        PopupMsgTable.createTable(db);
        PushMessageTable.createTable(db);
        PublicInfoTable.createTable(db);
        MerchantInfoTable.createTable(db);
        CarInfoTable.createTable(db);
        CarAppTable.createTable(db);
        CircleAvatarTable.createTable(db);
        CircleTeamInfoTable.createTable(db);
        CircleCarPermissionTable.createTable(db);
        CircleCarPermissionTemplateTable.createTable(db);
        FindCacheTable.createTable(db);
        KPlayDownloadInfoTable.createTable(db);
        KPlayerConfigTable.createTable(db);
        ReportDataTable.createTable(db);
        TracePasswordTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a database at version 18 is changed here; one at any other older version is
        // reported as upgraded with no changes to its tables.
        if (oldVersion == 18) {
            try {
                GroupChatTable.createTable(db);
                AddFriendsMsgTable.createTable(db);
                // The new tables must exist before the rows are copied into them.
                OpenHelperUserDataUpgradUtils.migrateRecentConversationTableDataToGroupChatTableForV18UpgradToV19(db);
                OpenHelperUserDataUpgradUtils.migrateAddFriendsMsgsToAddFriendsMsgTableForV18UpgradToV19(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v18 to v19");
                // Rethrowing lets SQLiteOpenHelper abort the upgrade transaction, so the stored
                // version stays at 18 and the upgrade is tried again on the next open.
                throw e;
            }
            // Setting oldVersion lets any later step written as "if (oldVersion == 19)" run
            // straight after this one.
            oldVersion = 19;
            Log.i(TAG, "upgrade to version:" + oldVersion);
        }
    }

    /**
     * Returns null when opening fails, so callers must check the result.
     */
    public static SQLiteDatabase getWritableDb(String userId) {
        SQLiteDatabase db = null;
        try {
            // Any failure, including a missing init, is caught and printed, so the caller receives
            // null instead of an exception.
            db = getInstance(userId).getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public static SQLiteDatabase getReadableDb(String userId) {
        SQLiteDatabase db = null;
        try {
            db = getInstance(userId).getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * 初始化帮助类
     */
    public static synchronized void init(Context context) {
        // Only the first context is kept; later calls do nothing.
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    private static synchronized OpenHelperUserData getInstance(String userId) {
        if (sContext == null) {
            // The message says that init has to be called first.
            throw new RuntimeException("必须先调用init方法");
        }
        OpenHelperUserData helper = sInstances.get(userId);
        if (helper == null) {
            helper = new OpenHelperUserData(sContext, userId);
            sInstances.put(userId, helper);
        }
        return helper;
    }

    private OpenHelperUserData(Context context, String userId) {
        // A null cursor factory means the default cursors are used; DATABASE_VERSION drives
        // onCreate and onUpgrade.
        super(context, userId + DATABASE_NAME_SUFFIX, null, DATABASE_VERSION);
    }
}
