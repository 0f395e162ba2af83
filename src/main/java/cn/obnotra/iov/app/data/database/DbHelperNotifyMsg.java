/*
 * Reads and updates notification messages in the "notify_msg" table of the per-user database,
 * using Message objects as rows. Messages are grouped by msg_type: lists, the newest entry, bulk
 * read marking and bulk deletion select on type, while single-message changes select on msg_id.
 * Errors are caught and printed, giving false or an empty result. Status updates report true only
 * when a row changed, whereas deletes report true whenever no exception occurs.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.table.NotifyMsgTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;

public final class DbHelperNotifyMsg {

	public static Message getMessage(String myUserId, String msgId) {
		return DbUtils.queryTableContent(myUserId, Message.class,
				"notify_msg",
				"msg_id=?",
				new String[] { msgId });
	}
	
	public static Message getSanmeBizMessage(String myUserId, String type, String bizid) {
		// Returns null without querying when either the type or the business id is null or empty.
		if(type != null && !type.isEmpty()
				&& bizid != null && !bizid.isEmpty()){//如果类型和业务id都有
			return DbUtils.queryTableContent(myUserId, Message.class,
					"notify_msg",
					"msg_type=? AND "
				  + "notify_msg_business_id=? "
				  + "ORDER BY msg_send_time DESC",
					new String[] { type, bizid });
		}else{
			return null;
		}
	}

	public static boolean insertMessage(String myUserId, Message message) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			// A null message throws inside the try and is reported as false; CONFLICT_IGNORE turns
			// a conflicting row into -1, also false.
			long newRowId = db.insertWithOnConflict(
					"notify_msg", null, message.getAllContentValuesForNotifyMsg(),
					SQLiteDatabase.CONFLICT_IGNORE);
			isSuccess = newRowId != -1;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	public static boolean deleteMessage(String myUserId, String msgId) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.delete("notify_msg", "msg_id=?", new String[] { msgId });
			// delete returns zero or more, so this is true whenever no exception is thrown, even
			// if nothing matched.
			isSuccess = num >= 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean deleteAllMessage(String myUserId, String type) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			// Removes only rows of the given type; the overload below clears the whole table.
			int num = db.delete("notify_msg", "msg_type=?", new String[] { type });
			isSuccess = num >= 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public static boolean deleteAllMessage(String myUserId) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.delete("notify_msg",null,null);
			isSuccess = num >= 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static ArrayList<Message> getMessageList(String myUserId,
			String type) {
		ArrayList<Message> dataObject = new ArrayList<Message>();
		if (MyTextUtils.isBlank(type)) {
			return dataObject;
		}

		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			StringBuilder sb = new StringBuilder();

			String[] selectionArgs = { type };
			sb.append("SELECT * FROM notify_msg WHERE msg_type=?");
			// Every message of the type, newest _id first; a blank type returns an empty list
			// without a query.
			sb.append(" ORDER BY _id DESC");
			cursor = db.rawQuery(sb.toString(), selectionArgs);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Message temp = new Message();
					temp.restore(cursor);
					dataObject.add(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}
	
	public static ArrayList<Message> getMessageList(String myUserId,
			String type, int start) {
		// Default page size of 30 rows.
		return getMessageList(myUserId, type, start, 30);
	}
	
	public static ArrayList<Message> getMessageList(String myUserId,
			String type, int start, int len) {
		ArrayList<Message> dataObject = new ArrayList<Message>();
		if (MyTextUtils.isBlank(type)) {
			return dataObject;
		}

		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			StringBuilder sb = new StringBuilder();

			String[] selectionArgs = { type };
			sb.append("SELECT * FROM notify_msg WHERE msg_type=?");
			sb.append(" ORDER BY _id DESC");
			// SQLite's "LIMIT offset,count" form: start 30 with len 30 skips the 30 newest rows
			// and returns the next 30.
			sb.append(" limit "+start+","+len);
			cursor = db.rawQuery(sb.toString(), selectionArgs);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Message temp = new Message();
					temp.restore(cursor);
					dataObject.add(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DbUtils.closeCursor(cursor);
		}
		return dataObject;
	}

	public static boolean setAllMessageRead(String myUserId,
			String type) {
		boolean isSuccess = false;
		// Only null is rejected early; any other type still runs the update.
		if (type == null) {
			return isSuccess;
		}
		ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder().msgReadStatus("10").build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.update("notify_msg",
					contentValues, "msg_type=?",
					new String[] { type });
			// Needs at least one changed row, so a type with no messages returns false.
			isSuccess = num > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public static boolean setMessageAgree(String myUserId,
			String msgId) {
		boolean isSuccess = false;
		// setMessageAgree, setMessageRefuse and setMessageUnneedPrompt differ only in the value
		// written: handle status "1", handle status "2", or prompt status 0.
		ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder().msgHandleStatus("1").build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.update("notify_msg",
					contentValues, "msg_id=?",
					new String[] { msgId });
			isSuccess = num > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public static boolean setMessageRefuse(String myUserId,
			String msgId) {
		boolean isSuccess = false;
		ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder().msgHandleStatus("2").build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.update("notify_msg",
					contentValues, "msg_id=?",
					new String[] { msgId });
			isSuccess = num > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public static boolean setMessageUnneedPrompt(String myUserId,
			String msgId) {
		boolean isSuccess = false;
		ContentValues contentValues = new NotifyMsgTable.ContentValuesBuilder().msgPromptStatus(0).build();
		try {
			SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
			int num = db.update("notify_msg",
					contentValues, "msg_id=?",
					new String[] { msgId });
			isSuccess = num > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	public static Message getLastNotifyMessage(String myUserId, String type) {
		Message dataObject = new Message();
		if (MyTextUtils.isBlank(type)) {
			return dataObject;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
			cursor = db.rawQuery("SELECT * FROM notify_msg WHERE msg_type"
					+ "=? ORDER BY _id DESC LIMIT 1",
					new String[] { type });

			// Highest _id of the type; a blank type or no row gives an empty Message, never null.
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
