// Stand-in for the JPush SDK's JPushInterface: there is no push server here, so init keeps the settings, and
// setAlias keeps the alias (getAlias) and answers success (0) through the callback on the main looper. The app's
// own receiver gets what a run broadcasts with ACTION_MESSAGE_RECEIVED and the EXTRA_ keys.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean sDebugMode;
    private static boolean sStatisticsEnabled = true;
    private static boolean sInited;
    private static String sAlias;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void setStatisticsEnable(boolean enabled) {
        sStatisticsEnabled = enabled;
    }

    /**
     * Only sets the flag; the SDK starts its push service here.
     */
    public static void init(Context context) {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    /**
     * Always reports 0; the SDK asks its server and can report an error code.
     */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        sAlias = alias;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, alias, null);
                }
            }
        });
    }

    public static String getAlias() {
        return sAlias;
    }
}
