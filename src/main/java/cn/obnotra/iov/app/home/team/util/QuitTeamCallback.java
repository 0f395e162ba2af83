/*
 * A single hook, with no arguments, that TeamUtils.getQuoteTeam calls only on success.
 */
package cn.obnotra.iov.app.home.team.util;

/**
 * Told after the server accepted that the user left the team.
 */
public interface QuitTeamCallback {

    void callback();
}
