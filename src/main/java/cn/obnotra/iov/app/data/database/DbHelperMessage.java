/*
 * Reads and writes a signed-in user's chat messages in the "message" table of the per-user
 * database that OpenHelperUserData opens for myUserId. Every method is static and gets its own
 * database handle. Most catch exceptions, print them and fall back to false, -1, an empty list or
 * an empty Message instead of throwing. Group lists come back in ascending _id order, and fetching
 * a group's list first marks stale in-flight sends as failed. Inserts ignore conflicting rows, and
 * a successful insert may prune older rows of the same kind.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class DbHelperMessage {
	// 发送消息超时时间(s)
	private static final int SEND_MESSAGE_TIMEOUT_TIME = 100;

	//删除指定群组的所有消息
	public static boolean deleteGroupAllMessage(String myUserId, String groupId) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.delete("message",
					"group_id=?;",
					new String[] { groupId });
			// delete returns a row count of zero or more, so this is true whenever no exception
			// was thrown, even when the group had no messages.
			isSuccess = num > -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteAllMessage(String myUserId) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.delete("message", null, null);
			isSuccess = num > -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean setGroupAllMessageRead(String myUserId, String groupId) {
		boolean isSuccess = false;
		// A null group returns false without touching the database.
		if (groupId == null) {
			return isSuccess;
		}
		ContentValues contentValues = new MessageTable.ContentValuesBuilder()
				.msgReadStatus("10").build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			// Rows already at "20", the value setMessageOpened writes, are excluded so they keep
			// it rather than being reset to "10".
			int num = db.update("message", contentValues,
					"group_id=? AND msg_read_status<>?",
					new String[] { groupId, "20" });
			isSuccess = num > -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean setMessageOpened(String myUserId, String msgId) {
		boolean isSuccess = false;
		ContentValues contentValues = new MessageTable.ContentValuesBuilder()
				.msgReadStatus("20").build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.update("message", contentValues,
					"msg_id=?",
					new String[] { msgId });
			isSuccess = num > -1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	public static Message getMessage(String myUserId, String msgId) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(msgId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			cursor = db.rawQuery("SELECT * FROM message WHERE msg_id=?;",
					new String[] { msgId });

			// Only the first matching row is restored; a blank id or no match gives the caller the
			// empty Message created above, never null.
			if ((cursor != null) && cursor.moveToNext()) {
				dataObject.restore(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}
	
	
	/**
	 * 获取群消息里的所有图片消息列表
	 * @param myUserId
	 * @param groupId
	 * @param messageId
	 * @return 存放查询结果的Map<String,Object> ，
	 *         result.get("mid")为传入的messageId在List中的index;
	 *         result.get("list")为查询到的List
	 */
	public static Map<String, Object> getGroupImageMessageList(String myUserId, 
			String groupId, String messageId) {
		Map<String, Object> returnData = new HashMap<String, Object>();
		// "mid" starts at 0, so a null or unmatched messageId reports the same index as a match on
		// the first element.
		returnData.put("mid", 0);
		Cursor c = null;
		// There is no catch here: query errors reach the caller, and the finally only closes the
		// cursor.
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			StringBuilder sb = new StringBuilder();
			String[] selectionArgs = { groupId, "3" };

			sb.append("SELECT * FROM message WHERE group_id=? AND msg_type=?");
			sb.append(" ORDER BY _id ASC");
			sb.append(";");
			int index = 0;
			ArrayList<Message> messages = new ArrayList<Message>();
			c = db.rawQuery(sb.toString(), selectionArgs);
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				Message message = new Message();
				message.restore(c);
				// 匹配当前消息
				if(messageId != null && message.msgId.equals(messageId)){
					returnData.put("mid", index);
				}
				index ++;
				// bean to list
				messages.add(message);
			}
			returnData.put("list", messages);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return returnData;
	}
	
	
	public static int getDividingMsgId(String myUserId, String groupId){
		int msgId = -1;
		if (MyTextUtils.isBlank(groupId)) {
			return msgId;
		}
		Cursor cursor = null;
		// Smallest _id among the group's rows whose read status is "1".
		String sql =  "select min(_id) from message" +
				" where msg_read_status=?" +
				" and group_id=?" + ";";
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			cursor = db.rawQuery(sql, new String[]{"1", groupId});
			if(cursor !=null && cursor.moveToNext()){
				// A result of 0 or less leaves -1, which is also what a blank group or an
				// exception returns.
				if (cursor.getInt(0) > 0) {
					msgId = cursor.getInt(0);
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return msgId;
	}
	
	
	public static ArrayList<Message> getGroupMessageList(String myUserId,
			String groupId) {
		// -1 adds no LIMIT, so every message of the group is returned.
		return getGroupMessageList(myUserId, groupId, -1);
	}
	
	
	
	public static ArrayList<Message> getGroupMessageList(String myUserId,
			String groupId, long precount) {
		ArrayList<Message> dataObject = new ArrayList<>();
		if (MyTextUtils.isBlank(groupId)) {
			return dataObject;
		}

		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			// 对不该有的发送中消息更新为发送失败
			long currTime = System.currentTimeMillis() / 1000;
			ContentValues contentValues = new MessageTable.ContentValuesBuilder()
					.msgSendStatus("-1").build();
			// Runs before the select so the list below already shows these rows as "-1"; only rows
			// with msg_source "1" and send status "3" are touched.
			db.update("message", contentValues,
					"msg_source=? AND msg_send_status=? AND "
							+ "(msg_send_time<?  OR msg_send_time>?)",
					new String[] { "1",
							"3",
							String.valueOf(currTime - SEND_MESSAGE_TIMEOUT_TIME),
							String.valueOf(currTime + SEND_MESSAGE_TIMEOUT_TIME)});
			StringBuilder sb = new StringBuilder();
			String[] selectionArgs = { groupId };

			sb.append("SELECT * FROM message WHERE group_id=?");

			sb.append(" ORDER BY _id DESC");

			if (precount > 0) {
				sb.append(" LIMIT ").append(precount);
			}
			cursor = db.rawQuery(sb.toString(), selectionArgs);
			if (cursor != null) {
				// The query yields newest first, and filling the array from its end reverses that
				// into oldest first: precount 3 over _id 1..5 gives cursor order 5,4,3 and list
				// [3,4,5].
				Message[] array = new Message[cursor.getCount()];
				int index = array.length;
				while (cursor.moveToNext()) {
					Message temp = new Message();
					temp.restore(cursor);
					index--;
					array[index] = temp;
				}
				dataObject = new ArrayList<>(Arrays.asList(array));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}

	public static boolean updateMessageSendStatus(String myUserId,
			String msgId, String sendStatus) {
		ContentValues contentValues = new MessageTable.ContentValuesBuilder()
				.msgSendStatus(sendStatus).build();
		// The result comes from updateMessage, so it is false when no row has this msgId.
		return updateMessage(myUserId, msgId, contentValues);
	}

	public static String getMessageSendStatus(String myUserId, String msgId) {
		// A blank or unknown id yields the msgSendStatus of an empty Message.
		return getMessageStatus(myUserId, msgId).msgSendStatus;
	}

	public static Message getMessageStatus(String myUserId, String msgId) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(msgId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			cursor = db.rawQuery("SELECT * FROM message WHERE msg_id=?;",
					new String[] { msgId });

			if ((cursor != null) && cursor.moveToNext()) {
				dataObject.restore(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}

	public static boolean updateMessage(String myUserId, String msgId,
			ContentValues data) {
		boolean isSuccess = false;
		if (data == null) {
			return isSuccess;
		}
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.update("message", data,
					"msg_id=?",
					new String[] { msgId });
			// Unlike the delete methods, this needs at least one updated row, so an unknown msgId
			// returns false.
			isSuccess = num > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	public static boolean insertMessage(String myUserId, Message data) {
		boolean isSuccess = false;
		if (data == null) {
			return isSuccess;
		}
		// Set on the caller's object before its values are built, so both the stored row and the
		// caller carry "1".
		data.msgLocalType = "1";
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			long newRowId = db.insertWithOnConflict("message",
					null, data.getAllContentValues(),
					SQLiteDatabase.CONFLICT_IGNORE);
			isSuccess = newRowId != -1;
			
			// 新消息入库成功后，顺便清理库内之前接收到的vehicleHistoryTrace消息
			if (isSuccess && MessageUtils.isCarPushLatestHistoryTraceMessage(data)) {
				// msg_id<>? keeps the row just inserted; only other rows from the same sender,
				// group and type whose body contains the pattern are removed.
				db.delete("message",
						"sender_id=? AND "
								+ "sender_type=? AND "
								+ "group_id=? AND "
								+ "group_type=? AND "
								+ "msg_id<>? AND "
								+ "msg_type=? AND "
								+ "msg_body LIKE ?",
						new String[] { data.senderId, data.senderType,
								data.groupId, data.groupType, data.msgId,
								data.msgType, "%10010012%" });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteMessage(String myUserId, String msgId) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.delete("message",
					"msg_id=?",
					new String[] { msgId });
			isSuccess = num > -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	
	public static Message getLastGroupMessage(String myUserId, String groupId) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(groupId)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			// Highest _id in the group; none found or a blank groupId gives an empty Message.
			cursor = db.rawQuery("SELECT * FROM message WHERE group_id"
					+ "=? ORDER BY _id DESC LIMIT 1",
					new String[] { groupId });

			if ((cursor != null) && cursor.moveToNext()) {
				dataObject.restore(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}

}
