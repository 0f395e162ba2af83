/*
 * Keeps one row per downloaded audio item in kplay_download_info. createTable defines the schema,
 * ContentValuesBuilder collects values for writes, and restore fills a KPlayDownloadInfo from a
 * cursor row. All three take their names from KPlayDownloadInfoTableColumns, so changing a
 * constant there changes the schema, the writes and the reads together. audio_id is the natural
 * key and must be unique and non-null. position is the only integer column besides _id; every
 * other column holds text.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.KPlayDownloadInfo;
import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

public final class KPlayDownloadInfoTable {

    public static final String TABLE_NAME = "kplay_download_info";

    /**
     * audio_id is declared "not null unique", so re-inserting an item that is already stored
     * breaks the constraint. download_time and file_size are stored as text, so SQL ordering on
     * them compares strings, not numbers. The type name is written "Integer" here, which SQLite
     * accepts because type names ignore case.
     */
    public static void createTable(SQLiteDatabase db) {
        final String createString =
                "(" + "_id Integer primary key autoincrement" + ", " +
                        KPlayDownloadInfoTableColumns.CHANNEL_ID + " text, " +
                        KPlayDownloadInfoTableColumns.AUDIO_SET_ID + " text, " +
                        KPlayDownloadInfoTableColumns.AUDIO_SET_NAME + " text, " +
                        KPlayDownloadInfoTableColumns.AUDIO_ID + " text not null unique, " +
                        KPlayDownloadInfoTableColumns.AUDIO_NAME + " text, " +
                        KPlayDownloadInfoTableColumns.AUDIO_URL + " text, " +
                        KPlayDownloadInfoTableColumns.AUDIO_PATH + " text, " +
                        KPlayDownloadInfoTableColumns.TYPE + " text, " +
                        KPlayDownloadInfoTableColumns.DOWNLOAD_TIME + " text, " +
                        KPlayDownloadInfoTableColumns.POSITION + " integer, " +
                        KPlayDownloadInfoTableColumns.STATUS + " text, " +
                        KPlayDownloadInfoTableColumns.AUDIO_ICON_URL + " text, " +
                        KPlayDownloadInfoTableColumns.FILE_SIZE + " text" +
                        ");";

        // With no "if not exists" clause, this throws if the table is already present.
        db.execSQL("create table " + TABLE_NAME + createString);
    }

    /**
     * Covers all thirteen non-key columns, with one chainable put method each.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {
            super();
        }

        /**
         * Lets a caller start from a ContentValues it already holds, instead of an empty one.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder putChannelId(String channelId) {
            mValues.put(KPlayDownloadInfoTableColumns.CHANNEL_ID, channelId);
            return this;
        }

        public ContentValuesBuilder putAudioSetId(String audioSetId) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_SET_ID, audioSetId);
            return this;
        }

        public ContentValuesBuilder putAudioSetName(String audioSetName) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_SET_NAME, audioSetName);
            return this;
        }

        public ContentValuesBuilder putAudioId(String audioId) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_ID, audioId);
            return this;
        }

        public ContentValuesBuilder putAudioName(String name) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_NAME, name);
            return this;
        }

        public ContentValuesBuilder putAudioUrl(String url) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_URL, url);
            return this;
        }

        public ContentValuesBuilder putAudioPath(String path) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_PATH, path);
            return this;
        }

        /**
         * Writes the column named "type"; restore reads that column into audioType.
         */
        public ContentValuesBuilder putAudioType(String type) {
            mValues.put(KPlayDownloadInfoTableColumns.TYPE, type);
            return this;
        }

        public ContentValuesBuilder putDownloadTime(String downloadTime) {
            mValues.put(KPlayDownloadInfoTableColumns.DOWNLOAD_TIME, downloadTime);
            return this;
        }

        /**
         * Stored as an integer value, which matches the integer column type and the getInt call in
         * restore.
         */
        public ContentValuesBuilder putPosition(int position) {
            mValues.put(KPlayDownloadInfoTableColumns.POSITION, position);
            return this;
        }

        public ContentValuesBuilder putStatus(String status) {
            mValues.put(KPlayDownloadInfoTableColumns.STATUS, status);
            return this;
        }

        public ContentValuesBuilder putAudioIconUrl(String audioIconUrl) {
            mValues.put(KPlayDownloadInfoTableColumns.AUDIO_ICON_URL, audioIconUrl);
            return this;
        }

        /**
         * The size is kept as a string. When sorted in SQL, "10" comes before "9".
         */
        public ContentValuesBuilder putFileSize(String fileSizeStr) {
            mValues.put(KPlayDownloadInfoTableColumns.FILE_SIZE, fileSizeStr);
            return this;
        }
    }

    /**
     * Does nothing if the cursor is null, and reads only the current row. Columns missing from the
     * projection are skipped, leaving their fields unchanged. If one KPlayDownloadInfo is reused
     * across rows with a narrow projection, fields not selected keep values from the earlier row.
     */
    public static void restore(Cursor cr, KPlayDownloadInfo content) {
        if (cr == null) {
            return;
        }

        int columnIndex;

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.ID);
        if (columnIndex >= 0) {
            content.setId(cr.getLong(columnIndex));
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.CHANNEL_ID);
        if (columnIndex >= 0) {
            content.channelId = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_SET_ID);
        if (columnIndex >= 0) {
            content.audioSetId = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_SET_NAME);
        if (columnIndex >= 0) {
            content.audioSetName = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_ID);
        if (columnIndex >= 0) {
            content.audioId = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_NAME);
        if (columnIndex >= 0) {
            content.audioName = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_URL);
        if (columnIndex >= 0) {
            content.audioUrl = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_PATH);
        if (columnIndex >= 0) {
            content.audioPath = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.TYPE);
        if (columnIndex >= 0) {
            content.audioType = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.DOWNLOAD_TIME);
        if (columnIndex >= 0) {
            content.downloadTime = cr.getString(columnIndex);
        }

        // position is the only field read with getInt, matching its integer column.
        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.POSITION);
        if (columnIndex >= 0) {
            content.position = cr.getInt(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.STATUS);
        if (columnIndex >= 0) {
            content.status = cr.getString(columnIndex);
        }

        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.AUDIO_ICON_URL);
        if (columnIndex >= 0) {
            content.audioIconUrl = cr.getString(columnIndex);
        }

        // Read as a string into fileSizeStr, mirroring putFileSize.
        columnIndex = cr.getColumnIndex(KPlayDownloadInfoTableColumns.FILE_SIZE);
        if (columnIndex >= 0) {
            content.fileSizeStr = cr.getString(columnIndex);
        }
    }
}
