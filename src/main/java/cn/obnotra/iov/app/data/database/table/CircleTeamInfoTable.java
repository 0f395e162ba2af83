/*
 * Creates the circle_team_info table, keyed by a unique group id and holding team start and end
 * times plus an in-team flag. It also provides a builder for those columns. The setters take Java
 * long and int values, which go into the integer columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleTeamInfoTable {

    public static final String TABLE_NAME = "circle_team_info";

    public static void createTable(SQLiteDatabase db) {
        final StringBuilder query = new StringBuilder();
        query.append(" (").append(CircleTeamInfoTableColumns.ID).append(" integer primary key autoincrement, ");
        // Unique group id allows one team row per group, so a second insert for the same id fails
        // unless a replace-style conflict rule is used.
        query.append(CircleTeamInfoTableColumns.GROUP_ID).append(" text not null unique, ");
        query.append(CircleTeamInfoTableColumns.TEAM_START_TIME).append(" integer, ");
        query.append(CircleTeamInfoTableColumns.TEAM_END_TIME).append(" integer, ");
        query.append(CircleTeamInfoTableColumns.USER_IN_TEAM).append(" integer");
        query.append(");");
        // This is a plain create table without an if-not-exists guard, so it must run only when
        // the table is absent.
        db.execSQL("create table " + TABLE_NAME + query.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        /** add group id */
        public ContentValuesBuilder groupId(String groupId) {
            mValues.put(CircleTeamInfoTableColumns.GROUP_ID, groupId);
            return this;
        }

        /** 用户加入车队时间 */
        public ContentValuesBuilder teamStartTime(long teamStartTime) {
            mValues.put(CircleTeamInfoTableColumns.TEAM_START_TIME, teamStartTime);
            return this;
        }

        /** 用户退出车队时间 */
        public ContentValuesBuilder teamEndTime(long teamEndTime) {
            mValues.put(CircleTeamInfoTableColumns.TEAM_END_TIME, teamEndTime);
            return this;
        }

        /** 用户是否在车队中 */
        public ContentValuesBuilder userInTeam(int userInTeam) {
            mValues.put(CircleTeamInfoTableColumns.USER_IN_TEAM, userInTeam);
            return this;
        }

    }
}
