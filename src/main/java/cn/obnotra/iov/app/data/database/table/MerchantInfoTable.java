/*
 * Defines merchant_info, with one row per unique merchant_id and a required merchant_type, and a
 * builder for its write values. Unlike the other table classes in this package, there is no
 * restore method here. Readers use the MerchantInfoTableColumns names directly.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class MerchantInfoTable {

    public static final String TABLE_NAME = "merchant_info";

    /**
     * merchant_id must be present and unique, and merchant_type must be present. An insert missing
     * either column fails. All non-key columns are stored as text, including service_data.
     */
    public static void createTable(SQLiteDatabase db) {
        // @formatter:off
        String createString =
                " (" +
                        "_id integer primary key autoincrement" + ", " +
                        MerchantInfoTableColumns.MERCHANT_ID + " text not null unique, " +
                        MerchantInfoTableColumns.MERCHANT_NAME + " text, " +
                        MerchantInfoTableColumns.MERCHANT_LOGO + " text, " +
                        MerchantInfoTableColumns.MERCHANT_TYPE + " text not null, " +
                        MerchantInfoTableColumns.FOLLOW_STATUS + " text, " +
                        MerchantInfoTableColumns.SERVICE_DATA + " text" +
                        ");";
        // @formatter:on
        db.execSQL("create table " + TABLE_NAME + createString);
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        /**
         * Starts with the base class's no-argument construction, as Java calls super() implicitly.
         */
        public ContentValuesBuilder() {
        }

        /**
         * Lets a caller extend a ContentValues it already holds.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder merchantId(String value) {
            mValues.put(MerchantInfoTableColumns.MERCHANT_ID, value);
            return this;
        }

        public ContentValuesBuilder merchantName(String value) {
            mValues.put(MerchantInfoTableColumns.MERCHANT_NAME, value);
            return this;
        }

        public ContentValuesBuilder merchantLogo(String value) {
            mValues.put(MerchantInfoTableColumns.MERCHANT_LOGO, value);
            return this;
        }

        public ContentValuesBuilder merchantType(String value) {
            mValues.put(MerchantInfoTableColumns.MERCHANT_TYPE, value);
            return this;
        }

        public ContentValuesBuilder followStatus(String value) {
            mValues.put(MerchantInfoTableColumns.FOLLOW_STATUS, value);
            return this;
        }

        /**
         * Writes the service_data column.
         */
        public ContentValuesBuilder merchantServiceData(String value) {
            mValues.put(MerchantInfoTableColumns.SERVICE_DATA, value);
            return this;
        }
    }

}
