/*
 * Stores one long timestamp under a single key in private SharedPreferences and keeps only the
 * largest value ever saved. The preferences file name includes the current environment type.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.content.SharedPreferences;

import cn.obnotra.iov.app.config.EnvType;

public class KplayerSharePreference {
  private static final String KEY_PLAY_TIME = "KEY_PLAY_TIME";

  private static SharedPreferences getAppSettingsSP(Context context) {
    // The file name is "kplay_" followed by EnvType.getEnvType(), so each distinct environment
    // value reads and writes its own file.
    return context.getSharedPreferences(
        "kplay_" + EnvType.getEnvType(), Context.MODE_PRIVATE);
  }

  public static void saveColectLatestTime(Context con, long time) {
    long oldTime = getColectLatestTime(con);
    // A time older than the stored one is dropped. With nothing stored the read gives -1, so any
    // first save of a non-negative time is written.
    if (time >= oldTime) {
      SharedPreferences sp = KplayerSharePreference.getAppSettingsSP(con);
      SharedPreferences.Editor editor = sp.edit();
      editor.putLong(KEY_PLAY_TIME, time);
      // commit() writes synchronously before returning.
      editor.commit();
    }
  }
  public static long getColectLatestTime(Context con) {
    SharedPreferences sp = KplayerSharePreference.getAppSettingsSP(con);
    long colectLatestTime = sp.getLong(KEY_PLAY_TIME, -1);
    return colectLatestTime;
  }
}
