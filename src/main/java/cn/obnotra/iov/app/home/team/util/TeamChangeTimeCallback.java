package cn.obnotra.iov.app.home.team.util;

/**
 * Told after the server accepted a new team duration; 0 means the team was stopped.
 */
public interface TeamChangeTimeCallback {

    /**
     * @param time the new remaining time of the team in seconds
     */
    void changeTime(long time);
}
