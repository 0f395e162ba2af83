/*
 * Keeps per-user player settings as string key/value rows in a kplayerconfig table, using the
 * database handle that OpenHelperUserData opens for the given user id. Each public method checks
 * its inputs, picks a fixed key or builds one from an id, then calls saveConfig or queryConfig,
 * which run the SQL. Failures are logged. Most reads return null when input is empty, the row is
 * missing or an error occurs. The playlist (KMusicLst) and a map of Track objects are written as
 * JSON through MyJsonUtils and parsed back on read, and parse errors are swallowed. Breakpoints
 * are written as "adid-position" strings, and action and play markers use keys derived from the
 * caller's id.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.Map;

/**
 * Holds no instance state, and every method is static, so settings only live in the database rows.
 */
public class DbHelperKPlayerConfig {
    private static final String TAG = "DbHelperKPlayerConfig";

    private static final String KEY_PLAY_TIME = "KEY_PLAY_TIME";
    private static final String KEY_GLOBAL_BREAKPOINT = "KEY_GLOBAL_BREAKPOINT";// 全局断点
    private static final String KEY_CONFIG_KMUSICLST = "KEY_CONFIG_KMUSICLST";// 播放列表
    private static final String KEY_CONFIG_XMLIST = "KEY_CONFIG_XMLIST";//第三方喜马拉雅播放列表
    private static final String KEY_IS_WIFI_LOADING = "WIFI_loading";
    private static final String KEY_IS_AUTO_PLAY = "auto_play";
    private static final String KEY_AUTO_ENTER_DRIVE_MODE = "auto_enter_drive_mode";
    /**
     * These are the values the switch setters are expected to receive; queryKMusicSetAutoSwitch
     * falls back to KEY_OFF when nothing is stored.
     */
    public static final String KEY_ON = "1";
    public static final String KEY_OFF = "0";


    public static String queryRefreshTime(String userId) {
        String result = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryRefreshTime] 传入UserId为空!");
        } else {
            result = queryConfig(userId, KEY_PLAY_TIME);
        }
        return result;
    }

    public static void saveRefreshTime(String userId, String time) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(time)) {
            Log.e(TAG, "[saveRefreshTime] userId = " + userId + " and time = " + time);
        } else {
            saveConfig(userId, KEY_PLAY_TIME, time);
        }
    }



    /**
     * The caller supplies the key, so it must pass the same keyStr it gave savePartBreakPoint; the
     * result is the raw "adid-position" string, which the caller has to split itself.
     */
    public static String queryPartBreakPoint(String userId, String keyStr) {
        String result = null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(keyStr)) {
            Log.e(TAG, "[queryPartBreakPoint] 传入UserId为空!");
        } else {
            result = queryConfig(userId, keyStr);
        }
        return result;
    }

    /**
     * Several breakpoints can coexist, one per caller-chosen key. For example, adid "a12" and
     * playPosition 3500 store "a12-3500", replacing any earlier value under that key.
     */
    public static void savePartBreakPoint(String userId, String keyStr, String adid,
            int playPosition) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(adid) || TextUtils.isEmpty(keyStr)) {
            Log.e(TAG, "[savePartBreakPoint] userId = " + userId + " and adid = " + adid);
        } else {
            StringBuilder sb = new StringBuilder(adid);
            sb.append("-").append(String.valueOf(playPosition));
            saveConfig(userId, keyStr, sb.toString());
        }
    }

    /**
     * Returns the single breakpoint written by saveGlobalBreakPoint, in the same "adid-position"
     * form, or null if none was saved.
     */
    public static String queryGlobalBreakPoint(String userId) {
        String result = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryGlobalBreakPoint] 传入UserId为空!");
        } else {
            result = queryConfig(userId, KEY_GLOBAL_BREAKPOINT);
        }
        return result;
    }
    /**
     * The stored value is the id itself, so queryAction with the same type and id returns that id
     * after a save and null before one.
     */
    public static void saveAction(String userId, KMusicPlayer.IDType type,String id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryGlobalBreakPoint] 传入UserId 或 id 为空!");
        } else {
          saveConfig(userId,DbHelperKPlayerConfig. getActionKey(type, id),
                    id);
        }
    }
    public static String queryAction(String userId, KMusicPlayer.IDType type,String id) {
        String result = null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryAction] 传入UserId 或 id 为空!");
        } else {
            result = queryConfig(userId, DbHelperKPlayerConfig. getActionKey(type, id));
        }
        return result;
    }
    /**
     * Uses the "play_" prefix, which cannot collide with the "zan_" keys from getActionKey; id
     * "42" is stored as key "play_42" with value "42".
     */
    public static void savePlayAction(String userId, String id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryGlobalBreakPoint] 传入UserId 或 id 为空!");
        } else {
            StringBuffer keyStr = new StringBuffer();
            keyStr.append("play_").append(id);
            saveConfig(userId, keyStr.toString(),
                    id);
        }
    }

    /**
     * Rebuilds the same "play_" + id key as savePlayAction, so the two must stay in step.
     */
    public static String queryPlayAction(String userId, String id) {
        String result = null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(id)) {
            Log.e(TAG, "[queryAction] 传入UserId 或 id 为空!");
        } else {
            StringBuffer keyStr = new StringBuffer();
            keyStr.append("play_").append(id);
            result = queryConfig(userId, keyStr.toString());
        }
        return result;
    }

    /**
     * Builds "zan_" + type segment + id; for example, Collection with id "42" gives
     * "zan_Collection_42". An IDType constant without a case adds no segment ("zan_42"), and a
     * null type throws NullPointerException from the switch.
     */
    private static String getActionKey(KMusicPlayer.IDType type,String id) {
        StringBuffer key = new StringBuffer();
        key.append("zan_");
        switch (type) {
            case Channel:
                key.append("Channel_");
                break;
            case Collection:
                key.append("Collection_");
                break;
            case Audio:
                key.append("Audio_");
                break;
        }
        key.append(id);
        return key.toString();
    }

    /**
     * There is one global slot per user, so each call overwrites the previous global breakpoint;
     * the format matches savePartBreakPoint.
     */
    public static void saveGlobalBreakPoint(String userId, String adid, int playPosition) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(adid)) {
            Log.e(TAG, "[saveGlobalBreakPoint] userId = " + userId + " and adid = " + adid);
        } else {
            StringBuilder sb = new StringBuilder(adid);
            sb.append("-").append(String.valueOf(playPosition));
            saveConfig(userId, KEY_GLOBAL_BREAKPOINT, sb.toString());
        }
    }

    public static String queryKMusicLstStr(String userId) {
        String result = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
        } else {
            result = queryConfig(userId, KEY_CONFIG_KMUSICLST);
        }
        return result;
    }

    /**
     * Returns null when userId is empty, when no playlist row exists, or when the JSON fails to
     * parse; the parse exception is logged, not thrown.
     */
    public static KMusicLst queryKMusicLst(String userId) {
        KMusicLst kMusicLst = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
        } else {
            final String jsonStr = queryKMusicLstStr(userId);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    kMusicLst =
                            MyJsonUtils.jsonToBean(jsonStr, KMusicLst.class);
                } catch (Exception e) {
                    Log.e(TAG, "[queryKMusicLst] 字符串解析出错!", e);
                }
            }
        }
        return kMusicLst;
    }

    /**
     * Serialises the whole list to JSON under KEY_CONFIG_KMUSICLST. The String overload further
     * down writes the same key, so whichever call runs last wins.
     */
    public static void saveKMusicLsc(String userId, KMusicLst musicLst) {
        if (TextUtils.isEmpty(userId) || null == musicLst) {
            Log.e(TAG, "[saveKMusicLsc] TextUtils.isEmpty(userId) || null == musicLst ");
        } else {
            saveConfig(userId, KEY_CONFIG_KMUSICLST,
                    MyJsonUtils.beanToJson(musicLst));
        }
    }

    public static void saveXMData(String userId, Map<String, Track> trackMap) {
        if (TextUtils.isEmpty(userId) || null == trackMap) {
            Log.e(TAG, "[saveXMData] TextUtils.isEmpty(userId) || null == musicLst ");
        } else {
            saveConfig(userId, KEY_CONFIG_XMLIST,
                    MyJsonUtils.beanToJson(trackMap));
        }
    }

    /**
     * The anonymous TypeToken subclass captures the generic Map<String, Track> type, which a plain
     * Class object cannot express because of erasure.
     */
    public static Map<String, Track> queryXMData(String userId) {
        Map<String, Track> trackMap = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryKMusicLst] 传入UserId为空!");
        } else {
            final String jsonStr = queryConfig(userId, KEY_CONFIG_XMLIST);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    trackMap = MyJsonUtils.jsonToBean(jsonStr,
                            new TypeToken<Map<String, Track>>() {}.getType());
                } catch (Exception e) {
                    Log.e(TAG, "[queryKMusicLst] 字符串解析出错!", e);
                }
            }
        }
        return trackMap;
    }

    /**
     * Stores the string as given without checking that it is valid JSON; malformed text here later
     * makes queryKMusicLst log a parse error and return null.
     */
    public static void saveKMusicLsc(String userId, String str) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(str)) {
            Log.e(TAG, "[saveKMusicLsc] userId = " + userId + " and str = " + str);
        } else {
            saveConfig(userId, KEY_CONFIG_KMUSICLST, str);
        }
    }

    public static void saveKMusicSetWIFISwitch(String userId, String onOFF) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(onOFF)) {
            Log.e(TAG, "[saveKMusicLsc] userId = " + userId + " and onOFF = " + onOFF);
        } else {
            saveConfig(userId, KEY_IS_WIFI_LOADING, onOFF);
        }
    }

    public static void saveKMusicSetAutoSwitch(String userId, String onOFF) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(onOFF)) {
            Log.e(TAG, "[saveKMusicLsc] userId = " + userId + " and onOFF = " + onOFF);
        } else {
            saveConfig(userId, KEY_IS_AUTO_PLAY, onOFF);
        }
    }
    /**
     * Shares the key with queryAutoEnterDriveMode, which returns null rather than a default when
     * nothing was saved.
     */
    public static void saveAutoEnterDriveMode(String userId, String onOFF) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(onOFF)) {
            Log.e(TAG, "[saveAutoEnterDriveMode] userId = " + userId + " and onOFF = " + onOFF);
        } else {
            saveConfig(userId, KEY_AUTO_ENTER_DRIVE_MODE, onOFF);
        }
    }
    public static String queryAutoEnterDriveMode(String userId) {
        String result = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryAutoEnterDriveMode] 传入UserId为空!");
        } else {
            result = queryConfig(userId, KEY_AUTO_ENTER_DRIVE_MODE);
        }
        return result;
    }

    public static String queryKMusicSetWIFISwitch(String userId) {
        String result = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG,"[queryKMusicLst] 传入UserId为空!");
        } else {
            result = queryConfig(userId, KEY_IS_WIFI_LOADING);
        }
        return result;
    }

    /**
     * Unlike the other queries, an unset value becomes KEY_OFF. A null result therefore only means
     * userId was empty.
     */
    public static String queryKMusicSetAutoSwitch(String userId) {
        String strValue = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG,"[queryKMusicLst] 传入UserId为空!");
        } else {
            strValue = queryConfig(userId, KEY_IS_AUTO_PLAY);
            if (TextUtils.isEmpty(strValue)) {
                strValue = KEY_OFF;
            }
        }
        return strValue;
    }

    /**
     * Works as an upsert by key: it counts matching rows, then inserts or updates. An empty value
     * is rejected, so a setting cannot be cleared through this path. The SQL has no user column;
     * the user id only selects which database handle is opened.
     */
    private static void saveConfig(String userId, String key, String value) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            Log.e(TAG, "[saveConfig] userId = " + userId + " and value = " + value );
        } else {
            Log.d(TAG, "[saveConfig] userId = " + userId + " and key = " + key + " and value = " + value);
            final SQLiteDatabase db = OpenHelperUserData.getWritableDb(userId);
            // A null handle ends the call before the try block, so no cursor is opened and nothing
            // needs closing.
            if (null == db) {
                Log.e(TAG, "[saveConfig] db is null !");
                return;
            }
            Cursor cursor = null;
            try {
                // 已有该key则更新，否则插入
                String sqlStr = "select count(*) from kplayerconfig where kconfig_key = ?";
                Log.d(TAG, "[saveConfig] sqlStr = " + sqlStr);
                // Keys are bound as parameters rather than concatenated, so ids containing quotes
                // still match literally.
                cursor = db.rawQuery(sqlStr, new String[]{key});
                int count = 0;
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
                // A count of zero inserts a new row; any positive count updates every row with
                // that key to the new value.
                if (count == 0) {
                    sqlStr = "insert into kplayerconfig(kconfig_key,kconfig_value) values (?,?)";
                    Log.d(TAG, "[saveConfig] insertStr = " + sqlStr);
                    db.execSQL(sqlStr,new String[]{key,value});
                } else {
                    sqlStr = "update kplayerconfig set kconfig_value = ? where kconfig_key = ? ";
                    Log.d(TAG, "[saveConfig] updateStr = " + sqlStr);
                    db.execSQL(sqlStr,new String[]{value,key});
                }
            } catch (Exception e) {
                Log.e(TAG, "[saveConfig] SQL 语句错误!", e);
            } finally {
                // Runs on success and on failure, so the count cursor is released even if the
                // insert or update throws.
                DbUtils.closeCursor(cursor);
            }
        }
    }

    /**
     * Does not check the key itself. It returns the value of the first matching row, or null when
     * the handle is null, no row matches or any exception is caught.
     */
    private static String queryConfig(String userId, String key) {
        String result = null;
        if (TextUtils.isEmpty(userId)) {
            Log.e(TAG, "[queryConfig] 传入UserId为空!");
        } else {
            Log.d(TAG, "[queryConfig] userId = " + userId + " and key = " + key);
            Cursor cursor = null;
            try {
                final SQLiteDatabase db = OpenHelperUserData.getReadableDb(userId);
                if (null == db) {
                    Log.e(TAG, "[queryConfig] db is null !");
                    return null;
                }

                String sqlStr = "select * from kplayerconfig where kconfig_key = ?";
                Log.d(TAG, "[queryConfig] sqlStr = " + sqlStr);
                cursor = db.rawQuery(sqlStr, new String[]{key});
                if (cursor != null && cursor.moveToNext()) {
                    // The column is looked up by name because "select *" leaves the column order
                    // to the table definition.
                    result = cursor.getString(cursor.getColumnIndex("kconfig_value"));
                }
            } catch (Exception e) {
                Log.e(TAG, "[queryConfig] SQL语句错误!", e);
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }

        return result;
    }

}
