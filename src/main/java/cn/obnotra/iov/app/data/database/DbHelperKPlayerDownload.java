/*
 * Reads and writes per-user download records in the kplay_download_info table. Single records are
 * addressed by audio_id, listings are grouped by channel_id, and status = 1 separates the rows
 * that isHasDataLoadedSuc counts from those that getKPlayDownloadingData lists. Each row becomes a
 * KPlayDownloadInfo through restore(cursor). Errors are printed, and the methods then return an
 * empty list, false or null instead of throwing.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.KPlayDownloadInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

/**
 * Every method is static and opens the user's database through OpenHelperUserData on each call.
 */
public final class DbHelperKPlayerDownload {

    /**
     * 缓存记录表：按audio_id更新或插入一行
     *
     * @param cv
     */
    public static boolean saveKPlayDownloadInfo(String myUserId, String id, ContentValues cv) {
        // A null cv returns false without opening the database; otherwise success is the negation
        // of the upsert result's isFail().
        if (cv != null) {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            String where = "audio_id=?";
            return !DbUtils.updateOrInsertOneRow(db, "kplay_download_info", cv, where, new String[]{id}).isFail();
        }
        return false;
    }

    /**
     * Works in two phases. The first query yields one row per channel_id, ordered by type and then
     * download_time. The second fetches each channel's rows ordered by position. The result is one
     * flat list, grouped channel by channel.
     */
    public static ArrayList<KPlayDownloadInfo> getKPlayDownloadData(String myUserId) {
        ArrayList<KPlayDownloadInfo> result=new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            StringBuilder builder = new StringBuilder();
            builder.append("select channel_id from kplay_download_info");
            builder.append(" group by channel_id having min(download_time)");
            builder.append(" = download_time");
            builder.append(" order by type,download_time");
            // Only channel_id is selected here, so restore sees a single-column cursor; the loop
            // below only reads channelId from these objects.
            cursor = db.rawQuery(builder.toString(), null);
            ArrayList<KPlayDownloadInfo> temp = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()){
                    KPlayDownloadInfo playDownloadInfo = new KPlayDownloadInfo();
                    playDownloadInfo.restore(cursor);
                    temp.add(playDownloadInfo);
                }
                // The cursor is closed and nulled before the variable is reused, so the finally
                // block only ever closes the most recent cursor.
                cursor.close();
                cursor=null;
            }
            for (KPlayDownloadInfo kPlayDownloadInfo : temp) {
                if (kPlayDownloadInfo!=null) {
                    cursor = db.rawQuery("select * from kplay_download_info where channel_id = ? order by position", new String[]{kPlayDownloadInfo.channelId});
                    if (cursor != null) {
                        while (cursor.moveToNext()){
                            KPlayDownloadInfo playDownloadInfo = new KPlayDownloadInfo();
                          playDownloadInfo.restore(cursor);
                            result.add(playDownloadInfo);
                        }
                        cursor.close();
                        cursor=null;
                    }
                }
            }
        } catch (Exception e) {
            // Rows already appended to result are kept, so an error midway returns a partial list
            // rather than an empty one.
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    public static ArrayList<KPlayDownloadInfo> getKPlayDownloadingData(String myUserId) {
       ArrayList<KPlayDownloadInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            // "status <> 1" alone is never true for NULL in SQL, so rows with no status are
            // included explicitly; the newest rows come first by _id.
            String sql = "select * from kplay_download_info where (status <> 1 or  status is null) order by _id desc";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()){
                    KPlayDownloadInfo playDownloadInfo = new KPlayDownloadInfo();
                    playDownloadInfo.restore(cursor);
                    result.add(playDownloadInfo);
                }
                cursor.close();
                cursor=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }

    public static boolean isHasInfo(String myUserId, String audioId) {
        if (MyTextUtils.isEmpty(audioId)) {
            return false;
        }
        // count(*) always returns exactly one row, so the loop reads it once; count stays 0 if the
        // query throws.
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "select count(*)  from kplay_download_info where audio_id = ?";
            cursor = db.rawQuery(sql, new String[]{audioId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return count > 0 ;
    }
    public static boolean isHasDataLoadedSuc(String myUserId) {
        int count = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "select count(*)  from kplay_download_info where status = 1";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return count > 0;
    }

    /**
     * Returns the first matching row, or null for an empty audioId, for no match or on error.
     */
    public static KPlayDownloadInfo getKPlayDownloadInfo(String myUserId, String audioId) {
        KPlayDownloadInfo result = null;
        if (MyTextUtils.isEmpty(audioId)) {
            return result;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            String sql = "select *  from kplay_download_info where audio_id = ?";
            cursor = db.rawQuery(sql, new String[]{ audioId });
            if (cursor != null && cursor.moveToNext()) {
                    result =new KPlayDownloadInfo();
                result.restore(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeCursor(cursor);
        }
        return result;
    }
    public static boolean delete(String myUserId, String audioId) {
        boolean isSuc = false;
        if (!MyTextUtils.isEmpty(audioId)) {
            try {
                SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
                int cnt = db.delete("kplay_download_info", "audio_id = ?", new String[]{audioId});
                // SQLiteDatabase.delete returns the number of rows removed, so this is true even
                // when nothing matched; only an exception yields false.
                isSuc = cnt > -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuc;
    }
}
