/*
 * Creates the baiducity table of city name, id, size and province flag.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

public class BaiduCityTable {

  public static final String TABLE_NAME = "baiducity";

  public static void createTable(SQLiteDatabase db) {
    StringBuilder builder = new StringBuilder();
    // Because of if not exists, calling this again does nothing once the table exists. There is no
    // primary key, so duplicate cities can be stored.
    builder.append("create table if not exists ").append(TABLE_NAME);
    builder.append("(");
    builder.append(BaiduCityTableColumns.CITY_NAME).append(" text,");
    builder.append(BaiduCityTableColumns.CITY_ID).append(" integer,");
    builder.append(BaiduCityTableColumns.SIZE).append(" integer,");
    builder.append(BaiduCityTableColumns.IS_PROVINCE).append(" integer");
    builder.append(");");

    db.execSQL(builder.toString());
  }
}
