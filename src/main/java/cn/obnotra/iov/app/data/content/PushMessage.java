/*
 * Maps one row of the push_message table, keeping a push message's id and its received time, both
 * as strings; the row id itself comes from TableContent.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

@Table(tableName = "push_message", idColumnName = "_id")
public class PushMessage extends TableContent
{
	@Column(name = "push_message_id")
	public String pushMessageId = "";
	
	@Column(name = "message_received_time")
	public String messageReceivedTime = "";
}
