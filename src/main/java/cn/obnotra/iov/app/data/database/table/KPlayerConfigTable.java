/*
 * A key-value store for settings. Each row holds one unique kconfig_key and a text value. The
 * builder puts the key and value, and restore copies a cursor row into a KPlayerConfig through its
 * setters.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.KPlayerConfig;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class KPlayerConfigTable {

    public static final String TABLE_NAME = "kplayerconfig";

    /**
     * The key is "not null unique", so each key has at most one row. A second insert with an
     * existing key breaks the constraint unless the caller picks a conflict strategy that replaces
     * the row.
     */
    public static void createTable(SQLiteDatabase db) {
        final String createString =
                " (" +
                        "_id integer primary key autoincrement" + ", " +
                        KPlayerConfigTableColumns.KEY + " text not null unique, " +
                        KPlayerConfigTableColumns.VALUE + " text " +
                        ");";

        db.execSQL("create table " + TABLE_NAME + createString);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder putKey(String key) {
            mValues.put(KPlayerConfigTableColumns.KEY, key);
            return this;
        }

        public ContentValuesBuilder putValue(String value) {
            mValues.put(KPlayerConfigTableColumns.VALUE, value);
            return this;
        }
    }

    /**
     * A null cursor is a no-op. Columns absent from the projection are skipped, leaving the
     * matching property as it was.
     */
    public static void restore(Cursor cr, KPlayerConfig content) {
        if (cr == null) {
            return;
        }

        int columnIndex;

        columnIndex = cr.getColumnIndex(KPlayerConfigTableColumns.ID);
        if (columnIndex >= 0) {
            content.setId(cr.getLong(columnIndex));
        }

        columnIndex = cr.getColumnIndex(KPlayerConfigTableColumns.KEY);
        if (columnIndex >= 0) {
            content.setKey(cr.getString(columnIndex));
        }

        columnIndex = cr.getColumnIndex(KPlayerConfigTableColumns.VALUE);
        if (columnIndex >= 0) {
            content.setValue(cr.getString(columnIndex));
        }
    }
}
