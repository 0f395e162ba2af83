/*
 * Column names of the push_message table; MESSAGE_RECEIVED_TIME is filled by the column default
 * and is meant for reading or sorting.
 */
package cn.obnotra.iov.app.data.database.table;

public class PushMessageTableColumns {
    public static final String ID = "_id";

    /**
     * 每条推送消息的独立ID
     */
    public static final String PUSH_MESSAGE_ID = "push_message_id";

    /**
     * 消息收到时间
     */
    public static final String MESSAGE_RECEIVED_TIME = "message_received_time";
}
