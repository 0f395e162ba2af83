/*
 * Caches circle team records in circle_team_info, one per group_id, and compares team_end_time
 * with the current time in seconds. getGroupIdInTeamList adds the group ids of teams that the user
 * is still in and that have not ended to a CardsData supplied by the caller. deleteNotTeamItem
 * removes teams whose end time has passed.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.util.MyTextUtils;

public final class DbHelperCircleTeam {

    public static CircleTeamInfo getCircleTeamInfo(String myUserId, String groupId) {
        // Returns a new, empty CircleTeamInfo when groupId is blank, no row matches or the query
        // fails.
        CircleTeamInfo dataObject = new CircleTeamInfo();
        if (!MyTextUtils.isBlank(groupId)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
                cursor =
                        db.rawQuery("SELECT * FROM circle_team_info"
                                        + " WHERE group_id=?;",
                                new String[]{groupId});
                if (cursor != null && cursor.moveToNext()) {
                    dataObject.restore(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
        return dataObject;
    }

    /**
     * 用户在队且尚未结束的team对应的groupId
     */
    public static CardsData getGroupIdInTeamList(CardsData dataObject, String myUserId) {
        // Opened outside the try, so an exception from getReadableDb is not caught here and
        // reaches the caller.
        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        if (db != null) {
            Cursor cursor = null;
            try {
                // The time is converted to seconds, for example 1234567890123 ms becomes
                // 1234567890. A team ending exactly at that second is excluded here by the strict
                // > and also kept by the strict < in deleteNotTeamItem.
                String sql = "SELECT * FROM circle_team_info"
                        + " WHERE team_end_time>" + System.currentTimeMillis() / 1000
                        + " AND user_in_team=1";
                cursor =
                        db.rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CircleTeamInfo circleTeamInfo = new CircleTeamInfo();
                        circleTeamInfo.restore(cursor);
                        // Skips null or empty group ids; ids are added to the caller's object, so
                        // anything already in groupIdToTeam stays.
                        if (!(circleTeamInfo.groupId == null || "".equals(circleTeamInfo.groupId))) {
                            dataObject.groupIdToTeam.add(circleTeamInfo.groupId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
        return dataObject;
    }

    public static boolean deleteNotTeamItem(String myUserId) {
        boolean isSuccess;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int result = db.delete("circle_team_info",
                    "team_end_time<" + System.currentTimeMillis() / 1000
                    , null);
            // delete never returns a negative count, so any completed delete counts as success,
            // even when no team had expired.
            isSuccess = result >= 0;
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    public static boolean saveCircleTeamInfo(String myUserId, String groupId, ContentValues contentValues) {
        // groupId only selects the row to update; the stored columns come from contentValues.
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "circle_team_info",
                contentValues,
                "group_id=?",
                new String[]{groupId}).isFail();
    }
}
