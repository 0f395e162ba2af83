/*
 * Reads and saves one circle_avatar row per group_id, delegating the query to
 * DbUtils.queryTableContent and the write to DbUtils.updateOrInsertOneRow, which updates the
 * matching row or inserts a new one.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleAvatar;
import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class DbHelperCircleAvatar {

    public static CircleAvatar getCircleAvatar(String myUserId, String groupId) {
        return DbUtils.queryTableContent(myUserId,
                CircleAvatar.class,
                "circle_avatar",
                "group_id=?",
                new String[]{groupId});
    }

    /**
     * groupId only selects the row; the stored columns come from contentValues as given.
     */
    public static boolean saveCircleAvatar(String myUserId, String groupId, ContentValues contentValues) {
        return !DbUtils.updateOrInsertOneRow(OpenHelperUserData.getWritableDb(myUserId),
                "circle_avatar",
                contentValues,
                "group_id=?",
                new String[]{groupId}).isFail();
    }
}
