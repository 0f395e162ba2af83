/*
 * Holds notification default flags as a bit mask, in which DEFAULT_ALL is DEFAULT_SOUND plus
 * DEFAULT_VIBRATE.
 */
package cn.obnotra.iov.app.notification;

public class PeldenoNotification {
    public static final int DEFAULT_ALL = 3;
    public static final int DEFAULT_NONE = 0;
    public static final int DEFAULT_NO_DISTURB = 4;
    public static final String TAG = "PeldenoNotification";

    private final int DEFAULT_DISTURB_OUT_TIME = 7;

    public static final int DEFAULT_SOUND = 1;
    public static final int DEFAULT_VIBRATE = 2;

    public int defaults = DEFAULT_NONE;

    public int getDefaults() {
        return defaults;
    }

    /**
     * True when every bit of judgeType is set in defaults. With defaults 3, judgeType 1 gives
     * 3&1=1, so true, and judgeType 4 gives 0, so false.
     */
    public boolean parserSwitch(int judgeType) {
        return (defaults & judgeType) == judgeType;
    }

}
