/*
 * Holds a string constant used as the log tag for launch.
 */
package cn.obnotra.iov.app.log;

public final class LogTags {

    /**
     * for launch
     */
    public static final String LAUNCH = "launch";

}
