/*
 * Creates the public_info table of merchant and public account data and builds ContentValues rows
 * for it. Unlike the other tables here, the create statement takes every column name from
 * PublicInfoTableColumns, so the schema and the builder keys cannot drift apart. Every column
 * apart from the integer id is text, including the follow status, the load status and the service
 * and tag data.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * 公众号（商户）信息表
 *
 */
public final class PublicInfoTable {
    public static final String TABLE_NAME = "public_info";

    public static void createTable(SQLiteDatabase db) {
        // Positional placeholders map in order: %1$s is the table name, %2$s is the id, and %3$s
        // to %13$s are the eleven text columns. For example, %3$s becomes merchant_id, giving
        // "merchant_id text not null". With if not exists, a repeated call leaves an existing
        // table untouched.
        final String CREATE_TABLE_FORMAT =
                "create table if not exists %1$s (%2$s integer primary key " +
                        "autoincrement, %3$s text not null, %4$s text, %5$s text, %6$s text, %7$s text, %8$s text, " +
                        "%9$s text, %10$s text, %11$s text, %12$s text, %13$s text);";
        // The argument order must follow the placeholder numbers. Swapping two constants would
        // give columns the wrong constraint, such as putting not null on merchant_name instead of
        // merchant_id.
        db.execSQL(String.format(CREATE_TABLE_FORMAT,
                TABLE_NAME,
                PublicInfoTableColumns.ID,
                PublicInfoTableColumns.MERCHANT_ID,
                PublicInfoTableColumns.MERCHANT_NAME,
                PublicInfoTableColumns.MERCHANT_LOGO,
                PublicInfoTableColumns.PUBLIC_NUM,
                PublicInfoTableColumns.PUBLIC_NAME,
                PublicInfoTableColumns.PUBLIC_TYPE,
                PublicInfoTableColumns.FOLLOW_STATUS,
                PublicInfoTableColumns.SERVICE_DATA,
                PublicInfoTableColumns.TAG_DATA,
                PublicInfoTableColumns.CHAT_GROUP_ID,
                PublicInfoTableColumns.DATA_LOAD_STATUS));
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {

        }

        /**
         * Starts from a caller-supplied ContentValues that is handed to the base class, so the
         * setters below add to or overwrite its entries.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        /**
         * merchant_id is the only not-null column besides _id, so every insert needs this setter.
         */
        public ContentValuesBuilder merchantId(String value) {
            mValues.put(PublicInfoTableColumns.MERCHANT_ID, value);
            return this;
        }

        public ContentValuesBuilder merchantName(String value) {
            mValues.put(PublicInfoTableColumns.MERCHANT_NAME, value);
            return this;
        }

        public ContentValuesBuilder merchantLogo(String value) {
            mValues.put(PublicInfoTableColumns.MERCHANT_LOGO, value);
            return this;
        }

        public ContentValuesBuilder publicNum(String value) {
            mValues.put(PublicInfoTableColumns.PUBLIC_NUM, value);
            return this;
        }

        public ContentValuesBuilder publicName(String value) {
            mValues.put(PublicInfoTableColumns.PUBLIC_NAME, value);
            return this;
        }

        public ContentValuesBuilder publicType(String value) {
            mValues.put(PublicInfoTableColumns.PUBLIC_TYPE, value);
            return this;
        }

        public ContentValuesBuilder followStatus(String value) {
            mValues.put(PublicInfoTableColumns.FOLLOW_STATUS, value);
            return this;
        }

        /**
         * The key written here is merchant_service_data, not service_data.
         */
        public ContentValuesBuilder serviceData(String value) {
            mValues.put(PublicInfoTableColumns.SERVICE_DATA, value);
            return this;
        }

        public ContentValuesBuilder tagData(String value) {
            mValues.put(PublicInfoTableColumns.TAG_DATA, value);
            return this;
        }

        /**
         * Stored as text like every other column set by this builder.
         */
        public ContentValuesBuilder chatGroupId(String value) {
            mValues.put(PublicInfoTableColumns.CHAT_GROUP_ID, value);
            return this;
        }

        public ContentValuesBuilder dataLoadStatus(String value) {
            mValues.put(PublicInfoTableColumns.DATA_LOAD_STATUS, value);
            return this;
        }
    }
}
