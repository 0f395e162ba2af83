/*
 * Enumerates a car's state: NORMAL or one of four NO_ conditions.
 */
package cn.obnotra.iov.app.home.team.data;

public enum CarState {
    NORMAL,
    NO_FIRE,
    NO_GPRS,
    NO_GPS,
    NO_SIGNAL
}
