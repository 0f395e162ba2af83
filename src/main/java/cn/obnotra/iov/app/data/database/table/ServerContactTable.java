/*
 * Creates the server_contact table of contact phone and name pairs and builds ContentValues rows
 * for it, using ServerContactTableColumns for both schema and keys.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class ServerContactTable {
  public static final String TABLE_NAME = "server_contact";

  public static void createTable(SQLiteDatabase db) {
    // The table has no _id or primary key, so identical phone and name pairs can be stored more
    // than once. Both columns are not null, so an insert missing either setter fails. Plain create
    // table fails if the table exists.
    final String CREATE_TABLE_FORMAT =
      " create table %1$s ( %2$s text not null, %3$s text not null );";

    // %2$s is the phone column and %3$s the name column, so the phone is declared first.
    db.execSQL(String.format(
      CREATE_TABLE_FORMAT, TABLE_NAME, ServerContactTableColumns.CONTACT_PHONE,
      ServerContactTableColumns.CONTACT_NAME));

  }

  public static class ContentValuesBuilder extends BaseContentValuesBuilder {
    public ContentValuesBuilder() {
    }

    public ContentValuesBuilder(ContentValues values) {
      super(values);
    }

    public ContentValuesBuilder putContactName(String contactName) {
      mValues.put(ServerContactTableColumns.CONTACT_NAME, contactName);
      return this;
    }

    public ContentValuesBuilder putContactPhone(String mobileNum) {
      mValues.put(ServerContactTableColumns.CONTACT_PHONE, mobileNum);
      return this;
    }
  }

}
