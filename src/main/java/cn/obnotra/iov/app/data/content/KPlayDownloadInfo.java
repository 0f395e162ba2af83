/*
 * Row model for the kplay_download_info table, with one audio item per row. A row stores its
 * channel, set, name, source URL, local path, icon, type, download time, position, size and a
 * status string. The VALUE_STATUS constants are the status values, and a new row starts as paused.
 * ContentValuesBuilder exposes KPlayDownloadInfoTable's builder under this class's name.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.KPlayDownloadInfoTable;

@Table(tableName = "kplay_download_info",
        idColumnName = "_id")
public class KPlayDownloadInfo extends TableContent {

    public static final String VALUE_STATUS_PAUSE_DOWNLOAD = "0";
    public static final String VALUE_STATUS_SUCCESS = "1";
    public static final String VALUE_STATUS_FAILURE = "2";
    public static final String VALUE_STATUS_DOWNLOADING = "3";
    public static final String VALUE_STATUS_WAIT_DOWNLOAD = "4";

    @Column(name = "channel_id")
    public String channelId = "";
    @Column(name = "audio_set_id")
    public String audioSetId = "";
    @Column(name = "audio_set_name")
    public String audioSetName = "";

    @Column(name = "audio_id")
    public String audioId = "";
    @Column(name = "audio_name")
    public String audioName = "";

    @Column(name = "audio_url")
    public String audioUrl = "";
    @Column(name = "audio_path")
    public String audioPath = "";
    @Column(name = "audio_icon_url")
    public String audioIconUrl = "";

    /**
     * The field name differs from its column: audioType maps to the column named type.
     */
    @Column(name = "type")
    public String audioType = "";

    @Column(name = "download_time")
    public String downloadTime = "";

    @Column(name = "position")
    public int position = 0;

    @Column(name = "status")
    public String status = VALUE_STATUS_PAUSE_DOWNLOAD;

    /**
     * Maps to the file_size column and holds the size as text rather than a number.
     */
    @Column(name = "file_size")
    public String fileSizeStr = "";

    public static class ContentValuesBuilder extends KPlayDownloadInfoTable.ContentValuesBuilder {
    }
}
