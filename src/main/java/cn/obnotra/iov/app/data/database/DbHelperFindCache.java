/*
 * Caches feed content in the per-user find_cache table, each row tagged with app_version,
 * category, filter and type. Category 1 rows are read back in a fixed section order by
 * getLifeCaches and can be updated or removed one data_id at a time. Category 2 rows are read by
 * getCarloopers through DbUtils.queryTableContents. insertFindCache writes a batch in one
 * transaction, and deleteFindCaches clears one version, category and filter. Every method catches
 * and prints exceptions instead of passing them on.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.table.FindCacheTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class DbHelperFindCache {

    /**
     * Combines four category '1' sections with UNION ALL, in this order: banner, recommend,
     * localTopic, then topic and activity together. Each section is sorted inside its own
     * subquery, by _id ascending except localTopic, which is descending. An exception returns the
     * rows read so far, and a null database gives an empty list.
     */
    public static List<FindCache> getLifeCaches(@NonNull String myUserId, @NonNull String appVersion, @NonNull String filter) {

        // 每段查询依次绑定 app_version 和 filter
        String sql = "select * from (select * from find_cache"
                + " where app_version = ?"
                + " and category = '1'"
                + " and filter = ?"
                + " and type = 'banner'"
                + " order by _id asc) "
                + "union all "
                + "select * from (select * from find_cache"
                + " where app_version = ?"
                + " and category = '1'"
                + " and filter = ?"
                + " and type = 'recommend'"
                + " order by _id asc) "
                + "union all "
                + "select * from (select * from find_cache"
                + " where app_version = ?"
                + " and category = '1'"
                + " and filter = ?"
                + " and type = 'localTopic'"
                + " order by _id desc) "
                + "union all "
                + "select * from (select * from find_cache"
                + " where app_version = ?"
                + " and category = '1'"
                + " and filter = ?"
                + " and ( type = 'topic'"
                + " or type = 'activity' )"
                + " order by _id asc)";

        // Passes one appVersion and filter pair per section, matching the eight placeholders in
        // order.
        String[] args = {appVersion, filter, appVersion, filter, appVersion, filter, appVersion, filter};
        ArrayList<FindCache> tableContents = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            if (db != null) {
                cursor = db.rawQuery(sql, args);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Restores each row into a FindCache built through its public no-argument
                        // constructor.
                        FindCache tableContent = FindCache.class.getConstructor().newInstance();
                        tableContent.restore(cursor);
                        tableContents.add(tableContent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return tableContents;
    }

    /**
     * Reads category 2 rows for the version and filter. Unlike getLifeCaches, an exception here
     * returns null rather than an empty list, so callers must handle null.
     */
    public static List<FindCache> getCarloopers(@NonNull String myUserId, @NonNull String appVersion, @NonNull String filter) {
        ArrayList<FindCache> tableContents = null;
        try {
            tableContents = DbUtils.queryTableContents(myUserId, FindCache.class,
                    "find_cache",
                    "app_version=?"
                    + " and category=?"
                    + " and filter = ?",
                    new String[]{appVersion, "2", filter});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableContents;
    }

    /*
     * insert
     */
    public static void insertFindCache(@NonNull String myUserId, @NonNull String appVersion, List<FindCache> caches) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                // All inserts share one transaction. setTransactionSuccessful runs only after the
                // loop finishes, so an exception part way, including one from a null caches list,
                // makes endTransaction roll back every row of this call. db.insert returns -1 for
                // a row it cannot insert instead of throwing, so such a row does not stop the
                // batch.
                db.beginTransaction();
                try {
                for (FindCache cache : caches) {
                    FindCacheTable.ContentValuesBuilder builder = new FindCacheTable.ContentValuesBuilder();
                    // The version comes from the argument, not from the cache object; every other
                    // column is copied from the cache.
                    builder.appVersion(appVersion);
                    builder.category(cache.category);
                    builder.filter(cache.filter);
                    builder.type(cache.type);
                    builder.dataId(cache.dataId);
                    builder.dataStr(cache.dataStr);
                    builder.browseNumber(cache.browseNumber);
                    builder.commentNumber(cache.commentNumber);
                    builder.praisedNumber(cache.praisedNumber);
                    builder.praiseState(cache.praiseState);

                    db.insert("find_cache", null, builder.build());
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * delete findCache
     */
    public static void deleteFindCaches(@NonNull String myUserId, @NonNull String appVersion, int category, @NonNull String filter) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                // Removes all rows of one version, category and filter, for any category, not only
                // 1.
                db.delete("find_cache",
                        "app_version=?"
                                + " and category=?"
                                + " and filter =?",
                        new String[]{ appVersion, String.valueOf(category), filter});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * update findcache
     */
    public static void updateLifeCaches(@NonNull String myUserId, @NonNull String appVersion, @NonNull String dataId, @NonNull FindCache cache) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                FindCacheTable.ContentValuesBuilder builder = new FindCacheTable.ContentValuesBuilder();
                builder.appVersion(appVersion);
                builder.category(cache.category);
                builder.filter(cache.filter);
                builder.type(cache.type);
                builder.dataId(cache.dataId);
                builder.dataStr(cache.dataStr);
                builder.browseNumber(cache.browseNumber);
                builder.commentNumber(cache.commentNumber);
                builder.praisedNumber(cache.praisedNumber);
                builder.praiseState(cache.praiseState);

                // Matches only category 1 rows whose data_id equals dataId, across every filter.
                // All listed columns are overwritten from cache, including category and data_id,
                // so a cache carrying another category or id moves the row out of this match.
                db.updateWithOnConflict("find_cache", builder.build(),
                        "app_version=?"
                        + " and category=?"
                        + " and data_id =?",
                        new String[]{appVersion, String.valueOf(1), dataId},
                        SQLiteDatabase.CONFLICT_ABORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * delete findCache
     */
    public static void deleteLifeCaches(@NonNull String myUserId, @NonNull String appVersion, @NonNull String dataId) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (db != null) {
                // Removes category 1 rows for this version and data id, whatever their filter.
                db.delete("find_cache",
                        "app_version=?"
                                + " and category=?"
                                + " and data_id =?",
                        new String[]{ appVersion, String.valueOf(1), dataId});

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
