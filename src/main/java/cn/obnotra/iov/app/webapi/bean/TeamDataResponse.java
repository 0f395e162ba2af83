/*
 * Team data response; toContentValues stores only the group id and the start and end times, and
 * marks the user as in the team.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;

public class TeamDataResponse {
    public String owner;
    public long start;
    public long end;
    public String header;
    public int num;
    public String headcar;
    public String gid;
    public int gtype;
    public int isCreate;

    public ContentValues toContentValues() {
        // userInTeam is always 1, whatever the response fields hold.
        return new CircleTeamInfo.ContentValuesBuilder()
                .groupId(gid)
                .teamStartTime(start)
                .teamEndTime(end)
                .userInTeam(1)
                .build();
    }

}
