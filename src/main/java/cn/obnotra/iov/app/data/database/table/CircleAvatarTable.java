/*
 * Creates the circle_avatar table, which maps each group id to one local image path and a status
 * string. It also offers a builder that fills ContentValues with those columns.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class CircleAvatarTable {

    public static final String TABLE_NAME = "circle_avatar";

    public static void createTable(SQLiteDatabase db) {
        final StringBuilder query = new StringBuilder();
        query.append(" (").append(CircleAvatarTableColumns.ID).append(" integer primary key autoincrement, ");
        // Unique group id: a second insert for the same id fails unless a replace-style conflict
        // rule is used.
        query.append(CircleAvatarTableColumns.GROUP_ID).append(" text not null unique, ");
        query.append(CircleAvatarTableColumns.CUSTOM_LOCAL_URL).append(" text not null, ");
        query.append(CircleAvatarTableColumns.IMAGE_STATUS).append(" text not null");
        query.append(");");
        // There is no if-not-exists guard, so running this when the table already exists raises an
        // error.
        db.execSQL("create table " + TABLE_NAME + query.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        /** add group id */
        public ContentValuesBuilder groupId(String groupId) {
            mValues.put(CircleAvatarTableColumns.GROUP_ID, groupId);
            return this;
        }

        public ContentValuesBuilder customLocalUrl(String customLocalUrl) {
            mValues.put(CircleAvatarTableColumns.CUSTOM_LOCAL_URL, customLocalUrl);
            return this;
        }

        public ContentValuesBuilder imageStatus(String imageStatus) {
            mValues.put(CircleAvatarTableColumns.IMAGE_STATUS, imageStatus);
            return this;
        }

    }
}
