/*
 * Maps one row of the popup table and turns all its fields into ContentValues for insertion.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.PopupMsgTable;

@Table(idColumnName = "_id", tableName = "popup")
public class PopupMsg extends TableContent {

    /**
     * This table marks read state as "0"/"1", unlike Message's "1"/"10", so the two constant sets
     * are not interchangeable.
     */
    public static final String MSG_READ_STATUS_UNREAD = "0";
    public static final String MSG_READ_STATUS_READ = "1";

    @Column(name = "msgid")//---------消息id
    public String msgId = "";

    @Column(name = "type")//---------消息类型
    public String msgType = "";

    @Column(name = "message")//---------消息内容
    public String msgBody = "";

    @Column(name = "time")//---------消息时间
    public long msgTime = 0;

    @Column(name = "sender")// --------消息推送方
    public String msgSenderID = "";

    @Column(name = "stype")// --------消息推送方类型
    public String msgSenderType = "";

    @Column(name = "msg_read_status")
    public String readStatus = "";


    /**
     * 获取全量的ContentValues，用于插数据库
     *
     * @return ContentValues
     */
    public ContentValues getAllContentValues() {

        // The sender id and type go in through msgSendID and msgSendType, readStatus goes through
        // msgReadStatus, and no row id is passed.
        return new PopupMsgTable.ContentValuesBuilder()
                .msgId(msgId)
                .msgType(msgType)
                .msgBody(msgBody)
                .msgTime(msgTime)
                .msgSendID(msgSenderID)
                .msgSendType(msgSenderType)
                .msgReadStatus(readStatus)
                .build();
    }
}
