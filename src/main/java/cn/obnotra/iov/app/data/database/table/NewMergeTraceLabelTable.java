/*
 * Creates newtracelabel with a single text trace_id column. There is no declared key or unique
 * constraint, so the same trace id can be stored more than once.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

public class NewMergeTraceLabelTable {
    public static final String TABLE_NAME = "newtracelabel";

    /**
     * No "if not exists" clause, so this throws if the table is already present.
     */
    public static void createTable(SQLiteDatabase db) {
        final String createString =
                "(" +  NewMergeTraceLabelColumns.TRACE_ID + " text" +
                        ")";
        db.execSQL("create table " + TABLE_NAME + createString);
    }
}
