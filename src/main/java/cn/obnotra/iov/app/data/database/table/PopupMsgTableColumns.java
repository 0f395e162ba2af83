/*
 * Column names of the popup table, used as ContentValues keys by PopupMsgTable's builder. They
 * must equal the literals in its create statement.
 */
package cn.obnotra.iov.app.data.database.table;

public class PopupMsgTableColumns {
    public static final String ID = "_id";
    /**
     * Holds a unique, non-null value in the table.
     */
    public static final String MSG_ID = "msgid";
    public static final String MSG_TYPE = "type";
    public static final String MSG_BODY = "message";
    public static final String MSG_TIME = "time";
    public static final String MSG_SEND_ID = "sender";//消息发送者
    public static final String MSG_SEND_TYPE = "stype";//消息发送者类型
    public static final String MSG_READ_STATUS = "msg_read_status";//消息的读取状态
}
