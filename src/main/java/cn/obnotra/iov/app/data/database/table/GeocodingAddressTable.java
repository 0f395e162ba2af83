/*
 * Creates the geocoding_address table, which stores a location key with its latitude, longitude
 * and coordinate type, the address parts and an update time. After the table exists, it adds an
 * index on the location key.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.database.util.DbUtils;

public final class GeocodingAddressTable {

    public static final String TABLE_NAME = "geocoding_address";

    public static void createTable(SQLiteDatabase db) {
        final StringBuilder query = new StringBuilder();
        query.append(" (").append(GeocodingAddressTableColumns.ID).append(" integer primary key autoincrement, ");
        // location_key is unique and not null, allowing one cached address per key. lat and lng
        // are real and, like coordinate_type and update_time, required.
        query.append(GeocodingAddressTableColumns.LOCATION_KEY).append(" text not null unique, ");
        query.append(GeocodingAddressTableColumns.LAT).append(" real not null, ");
        query.append(GeocodingAddressTableColumns.LNG).append(" real not null, ");
        query.append(GeocodingAddressTableColumns.COORDINATE_TYPE).append(" text not null, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_PROVINCE).append(" text, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_CITY).append(" text, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_DISTRICT).append(" text, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_STREET).append(" text, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_STREET_NUMBER).append(" text, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_BUSINESS).append(" text, ");
        query.append(GeocodingAddressTableColumns.ADDRESS_FORMATTED).append(" text, ");
        query.append(GeocodingAddressTableColumns.UPDATE_TIME).append(" integer not null");
        query.append(");");
        db.execSQL("create table " + TABLE_NAME + query.toString());

        // Each name in this array gets its own index statement from DbUtils.createIndexSql, run
        // after the table exists, so adding a name here indexes that column too.
        String[] indexs = {GeocodingAddressTableColumns.LOCATION_KEY};
        for (String index : indexs) {
            db.execSQL(DbUtils.createIndexSql(TABLE_NAME, index));
        }
    }
}
