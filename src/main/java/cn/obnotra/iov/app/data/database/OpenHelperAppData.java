/*
 * Holds one process-wide SQLiteOpenHelper for app_data.db at schema version 3, which owns the
 * account, geocoding address, city and trace label tables. init must run first; it keeps the
 * application context rather than the Context passed in. The static getters then open the database
 * through that single instance.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.data.database.table.AccountTable;
import cn.obnotra.iov.app.data.database.table.BaiduCityTable;
import cn.obnotra.iov.app.data.database.table.GeocodingAddressTable;
import cn.obnotra.iov.app.data.database.table.NewMergeTraceLabelTable;
import cn.obnotra.iov.app.util.Log;

/**
 * 使用单例帮助文件。
 */
public final class OpenHelperAppData extends SQLiteOpenHelper {
    private static final String TAG = OpenHelperAppData.class.getSimpleName();

    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_NAME = "app_data.db";

    private static volatile OpenHelperAppData sInstance;

    /**
     * Runs only for a fresh database and creates all four tables at the current version, so
     * onUpgrade does not run for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Creating app_data database");

        AccountTable.createTable(db);
        GeocodingAddressTable.createTable(db);
        BaiduCityTable.createTable(db);
        NewMergeTraceLabelTable.createTable(db);
    }

    /**
     * Logs the version just reached, despite the parameter name.
     */
    private void logUpgrade(int oldVersion) {
        Log.i(TAG, "upgrade to version:" + oldVersion);
    }

    /**
     * The steps fall through: a version 1 database gets the city table and then the trace label
     * table, while a version 2 database gets only the latter. A failed step is logged and the
     * version still advances, so the next step runs anyway.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            try {
                BaiduCityTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v1 to v2");
            }
            oldVersion = 2;
            logUpgrade(oldVersion);
        }

        if (oldVersion == 2) {
            try {
                NewMergeTraceLabelTable.createTable(db);
            } catch (SQLException e) {
                Log.w(TAG, "Exception upgrading v2 to v3");
            }
            oldVersion = 3;
            logUpgrade(oldVersion);
        }
    }

    /**
     * If init was never called, getInstance throws and this method prints the trace and returns
     * null, so callers must check for null. getReadableDb behaves the same way.
     */
    public static SQLiteDatabase getWritableDb() {
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    public static SQLiteDatabase getReadableDb() {
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }

    /**
     * 初始化帮助类
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new OpenHelperAppData(context.getApplicationContext());
        }
    }

    /**
     * 外部不必要此接口。
     */
    private static synchronized OpenHelperAppData getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    private OpenHelperAppData(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
