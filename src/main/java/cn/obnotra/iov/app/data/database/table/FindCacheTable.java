/*
 * Creates the find_cache table and offers a builder for its rows. Each row holds an app version, a
 * category and filter, a required type, a data id, a data string and four integer counters. Each
 * setter puts one column and returns the builder for chaining.
 */
package cn.obnotra.iov.app.data.database.table;

import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public class FindCacheTable {

    public static final String TABLE_NAME = "find_cache";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();
        // Unlike the other tables here, the whole statement, table name included, is built in one
        // buffer with if not exists. Calling createTable again on a database that already has the
        // table therefore does nothing.
        query.append("create table if not exists ").append(TABLE_NAME).append(" (");
        query.append(FindCacheTableColumns.ID).append(" integer primary key autoincrement,");
        query.append(FindCacheTableColumns.APP_VERSION).append(" text,");

        query.append(FindCacheTableColumns.CATEGORY).append(" integer,");
        query.append(FindCacheTableColumns.FILTER).append(" text,");

        // Apart from the key, type is the only not-null column, so every insert must call type();
        // a row built without it is rejected.
        query.append(FindCacheTableColumns.TYPE).append(" text not null,");
        query.append(FindCacheTableColumns.DATA_ID).append(" text,");
        query.append(FindCacheTableColumns.DATA_STR).append(" text,");
        // The counters are integer columns with no default, so a row that skips a counter setter
        // stores null, not 0.
        query.append(FindCacheTableColumns.BROWSE_NUMBER).append(" integer,");
        query.append(FindCacheTableColumns.COMMENT_NUMBER).append(" integer,");
        query.append(FindCacheTableColumns.PRAISED_NUMBER).append(" integer,");
        query.append(FindCacheTableColumns.PRAISE_STATE).append(" integer");
        query.append(");");

        db.execSQL(query.toString());
    }

    public static class ContentValuesBuilder extends BaseContentValuesBuilder {

        public ContentValuesBuilder appVersion(String appVersion) {
            mValues.put(FindCacheTableColumns.APP_VERSION, appVersion);
            return this;
        }

        /**
         * category is an int in Java and an integer column, whereas filter is text.
         */
        public ContentValuesBuilder category(int category) {
            mValues.put(FindCacheTableColumns.CATEGORY, category);
            return this;
        }

        public ContentValuesBuilder filter(String filter) {
            mValues.put(FindCacheTableColumns.FILTER, filter);
            return this;
        }

        public ContentValuesBuilder type(String type) {
            mValues.put(FindCacheTableColumns.TYPE, type);
            return this;
        }

        public ContentValuesBuilder dataId(String dataId) {
            mValues.put(FindCacheTableColumns.DATA_ID, dataId);
            return this;
        }

        public ContentValuesBuilder dataStr(String dataStr) {
            mValues.put(FindCacheTableColumns.DATA_STR, dataStr);
            return this;
        }

        public ContentValuesBuilder browseNumber(int browseNumber) {
            mValues.put(FindCacheTableColumns.BROWSE_NUMBER, browseNumber);
            return this;
        }

        public ContentValuesBuilder commentNumber(int commentNumber) {
            mValues.put(FindCacheTableColumns.COMMENT_NUMBER, commentNumber);
            return this;
        }

        public ContentValuesBuilder praisedNumber(int praisedNumber) {
            mValues.put(FindCacheTableColumns.PRAISED_NUMBER, praisedNumber);
            return this;
        }

        public ContentValuesBuilder praiseState(int praiseState) {
            mValues.put(FindCacheTableColumns.PRAISE_STATE, praiseState);
            return this;
        }

    }
}
