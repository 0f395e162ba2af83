/*
 * Hook that TeamUtils.getGroupTeamStatus fills with the server's result.gids list. Failures and
 * errors are only logged and never reach it.
 */
package cn.obnotra.iov.app.home.team.util;

import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.List;

/**
 * Receives the team status of the groups asked for in TeamUtils.getGroupTeamStatus; called only
 * when the server answered with at least one status.
 */
public interface TeamStatusCallback {

    void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> status);
}
