/*
 * Works out which car will share, then either sends a join request at once or first asks the
 * server for the group's team status and then opens the map, joins or creates. All requests go
 * through TeamUtils with the one BlockDialog this object holds. That dialog therefore covers the
 * status query and then the follow-up request in turn.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.GroupData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Location sharing (LS) of a group: joins its running team, or, for CREATE_JOIN_OPEN, first asks
 * the team status and then opens the map when the user is already in the running team, joins it
 * when it runs without him, or starts a new team when none runs. The user's first bound car is
 * the car that shares.
 */
public class GroupRelativeLSUtil {

    public enum ActionType {
        /**
         * 加入组队
         */
        JOIN,
        /**
         * 未组队则发起，组队中则加入，已加入则打开地图
         */
        CREATE_JOIN_OPEN
    }

    /**
     * Built once for the constructing activity and reused by every request. createOrJoinLS takes
     * its own activity, which is used for navigation and prompts.
     */
    private BlockDialog mBlockDialog;

    public GroupRelativeLSUtil(Activity activity) {
        mBlockDialog = new BlockDialog(activity);
    }

    public void createOrJoinLS(final Activity activity, final String gid, ActionType type) {
        AppHelper appHelper = AppHelper.getInstance();
        ArrayList<CarInfo> boundCars = appHelper.getCarData().getMyBoundCarList(appHelper.getUserId());
        // carId is null when the list is null or empty. When several cars are bound, only the one
        // at index 0 is used.
        final String carId = boundCars == null || boundCars.isEmpty() ? null : boundCars.get(0).carId;

        if (type == ActionType.JOIN) {
            // JOIN skips the status query entirely, so the car must be known before any request is
            // sent.
            if (carId == null) {
                CarPromptUtils.showNoCarDeviceDialog(activity, null);
                return;
            }
            TeamUtils.joinTeam(activity, mBlockDialog, gid, carId);
            return;
        }

        // A one-element list, so the callback's status.get(0) is this group's entry. TeamUtils
        // only calls back with a non-empty list.
        List<String> gids = new ArrayList<String>();
        gids.add(gid);
        TeamUtils.getGroupTeamStatus(activity, mBlockDialog, gids, new TeamStatusCallback() {
            @Override
            public void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> status) {
                // end is compared in seconds, as currentTimeMillis divided by 1000. For example,
                // end 1000 against a clock of 999500 ms compares against 999, so the team counts
                // as ongoing.
                boolean isTeamOngoing = status.get(0).end > System.currentTimeMillis() / 1000;
                CircleTeamInfo teamInfo = AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(gid);
                // Membership comes from the locally stored CircleTeamInfo, not from the status
                // answer. This branch is tested before carId, so a member without a bound car can
                // still open the map; a car is needed only to join or create.
                if (isTeamOngoing && teamInfo != null && teamInfo.isUserInTeam()) {
                    GroupInfo groupInfo = GroupData.getInstance(activity).getGroupInfo(
                            AppHelper.getInstance().getUserId(), gid);
                    ActivityNav.chat().startCircleChatStartMap(activity, gid,
                            groupInfo != null ? groupInfo.groupType : null,
                            activity instanceof BaseActivity ? ((BaseActivity) activity).getPageInfo() : null);
                } else if (carId == null) {
                    CarPromptUtils.showNoCarDeviceDialog(activity, null);
                } else if (isTeamOngoing) {
                    TeamUtils.joinTeam(activity, mBlockDialog, gid, carId);
                } else {
                    TeamUtils.createTeamForExistGroup(activity, mBlockDialog, gid, carId);
                }
            }
        });
    }
}
