/*
 * Holds a single public string constant; the class has no other members.
 */
package cn.obnotra.iov.statistics;

public final class AppEventConsts {

    public static final String STATUS_INFO = "al_stinf";
}
