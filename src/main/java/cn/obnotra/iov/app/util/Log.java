/*
 * Wraps android.util.Log with a global off switch, a minimum level and an optional tag regex, all
 * read in init from the app's manifest meta-data. Every v/d/i/w/e overload funnels into println,
 * which checks closeAll and isLoggable before writing. The wtf methods go straight to the platform
 * and skip both checks. Stack traces are appended as text after a newline.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class Log {
    public static final int LOG_ID_MAIN = 0;
    public static final int LOG_ID_RADIO = 1;
    public static final int LOG_ID_EVENTS = 2;
    public static final int LOG_ID_SYSTEM = 3;
    public static final int LOG_ID_CRASH = 4;
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    /**
     * Until init runs, everything at WARN or above is written for any tag.
     */
    private static boolean closeAll = false;
    private static String curTag = null;
    private static int curLevel = WARN;

    private Log() {
    }

    public static int v(String tag, String msg) {

        return println(LOG_ID_MAIN, VERBOSE, tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return println(LOG_ID_MAIN, VERBOSE, tag,
                msg + '\n' + getStackTraceString(tr));
    }


    public static int d(String tag, String msg) {

        return println(LOG_ID_MAIN, DEBUG, tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {

        return println(LOG_ID_MAIN, DEBUG, tag,
                msg + '\n' + getStackTraceString(tr));
    }


    public static int i(String tag, String msg) {
        return println(LOG_ID_MAIN, INFO, tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {

        return println(LOG_ID_MAIN, INFO, tag,
                msg + '\n' + getStackTraceString(tr));
    }


    public static int w(String tag, String msg) {

        return println(LOG_ID_MAIN, WARN, tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {

        return println(LOG_ID_MAIN, WARN, tag,
                msg + '\n' + getStackTraceString(tr));

    }

    public static int w(String tag, Throwable tr) {

        return println(LOG_ID_MAIN, WARN, tag, getStackTraceString(tr));
    }

    public static int e(String tag, String msg) {

        return println(LOG_ID_MAIN, ERROR, tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {

        return println(LOG_ID_MAIN, ERROR, tag,
                msg + '\n' + getStackTraceString(tr));

    }


    /**
     * Returns an empty string when tr, or any cause in its chain, is an UnknownHostException. Such
     * failures then log only the message followed by a newline.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static int println(int priority, String tag, String msg) {

        return println(LOG_ID_MAIN, priority, tag, msg);
    }

    /**
     * bufID is ignored, and the result is always -1 whether or not anything was written.
     */
    public static int println(int bufID, int priority, String tag, String msg) {
        if (!closeAll) {
            if (isLoggable(tag, priority)) {
                android.util.Log.println(priority, tag, msg);
            }
        }
        return -1;
    }



    /**
     * Passes only when level is at least curLevel and either no tag filter is set or the whole tag
     * matches the regex in curTag. For example, with curTag "Net.*" the tag "NetClient" passes but
     * "MyNet" does not. A null tag fails once a filter is set.
     */
    public static boolean isLoggable(String tag, int level) {

        return level >= curLevel
                && (curTag == null || (tag != null && tag.matches(curTag)) ? true
                : false);

    }

    public static void wtf(String tag, String msg) {
        android.util.Log.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable t) {
        android.util.Log.wtf(tag, msg, t);
    }

    /**
     * closeAll is set before the lookup, so it takes effect even if reading the meta-data throws.
     * If metaData is absent, getString throws; the exception is caught here, and curTag and
     * curLevel keep their previous values.
     */
    public static void init(Context ctx, boolean _closeAll) {
        closeAll = _closeAll;

        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),
                            PackageManager.GET_META_DATA);
            curTag = appInfo.metaData.getString("tag");
            curLevel = getLogLevel(appInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recognises VERBOSE, DEBUG, WARN, ERROR and ASSERT in any letter case. Any other value, INFO
     * included, or a missing key gives WARN.
     */
    private static int getLogLevel(ApplicationInfo info){
        int ilevel = WARN;
        String level = info.metaData.getString("level");
        if ("VERBOSE".equalsIgnoreCase(level)) {
            ilevel = Log.VERBOSE;
        } else if ("DEBUG".equalsIgnoreCase(level)) {
            ilevel = Log.DEBUG;
        } else if ("WARN".equalsIgnoreCase(level)) {
            ilevel = Log.WARN;
        } else if ("ERROR".equalsIgnoreCase(level)) {
            ilevel = Log.ERROR;
        } else if ("ASSERT".equalsIgnoreCase(level)) {
            ilevel = Log.ASSERT;
        }
        return ilevel;
    }
}
