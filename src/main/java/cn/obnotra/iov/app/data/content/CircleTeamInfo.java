/*
 * Records a group's team time window and whether the current user joined it, stored in
 * circle_team_info.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.CircleTeamInfoTable;

@Table(tableName = "circle_team_info", idColumnName = "_id")
public final class CircleTeamInfo extends TableContent {

    @Column(name = "group_id")
    public String groupId = "";

    /**
     * 围观起止时间
     */
    @Column(name = "team_start_time")
    public long teamStartTime = 0;
    @Column(name = "team_end_time")
    public long teamEndTime = 0;

    /**
     * 用户是否在围观中
     */
    @Column(name = "user_in_team")
    public int inTeam = 0;

    /**
     * 是否在围观中
     */
    public boolean isTeamOngoing() {
        // teamEndTime is in seconds and is scaled to milliseconds before being compared with the
        // clock; for example, 1000 compares as 1,000,000 ms. The start time plays no part here.
        return (teamEndTime * 1000 > System.currentTimeMillis());
    }

    /**
     * 当前用户是否参与围观
     */
    public boolean isUserInTeam() {
        // inTeam must equal 1, and a team that has ended returns false whatever inTeam holds.
        return (isTeamOngoing()
                && inTeam == 1);
    }

    public static class ContentValuesBuilder extends CircleTeamInfoTable.ContentValuesBuilder {
    }
}
