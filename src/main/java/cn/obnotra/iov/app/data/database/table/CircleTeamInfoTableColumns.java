/*
 * Column name constants for circle_team_info; ID is the Android _id, and the two time columns are
 * stored as integers.
 */
package cn.obnotra.iov.app.data.database.table;

import android.provider.BaseColumns;

public final class CircleTeamInfoTableColumns {
    public static final String ID = BaseColumns._ID;
    public static final String GROUP_ID = "group_id";
    public static final String TEAM_START_TIME = "team_start_time";
    public static final String TEAM_END_TIME = "team_end_time";
    public static final String USER_IN_TEAM = "user_in_team";

}
