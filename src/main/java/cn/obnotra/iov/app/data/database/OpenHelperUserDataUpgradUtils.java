/*
 * Copies chat data from older tables into new ones during a database upgrade, working directly on
 * the open SQLiteDatabase. Each public method runs one query over its source rows, then opens a
 * transaction. It compiles a single INSERT and binds and executes it once per row, then marks the
 * transaction successful. The finally block ends the transaction and closes the cursors. Any
 * exception is printed and swallowed, so the transaction ends without being marked successful and
 * every insert of that call is rolled back. The two methods share no state, and neither changes
 * the message table they both read.
 */
package cn.obnotra.iov.app.data.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.obnotra.iov.app.data.database.util.DbUtils;

import java.io.File;

/**
 * 聊天相关数据的升级迁移
 */
public final class OpenHelperUserDataUpgradUtils {

    /**
     * 迁移 recent_conversation 表中的数据到 group_chat 表中
     */

    public static void migrateRecentConversationTableDataToGroupChatTableForV18UpgradToV19(final SQLiteDatabase db) {
        // Builds one group_chat row for each recent_conversation row of conversation_type '1'
        // whose group has an accepted group_info type. The cursor variables are declared outside
        // the try so the finally block can reach them.
        Cursor recentConversationCursor = null;
        Cursor groupInfoGroupTypeCursor = null;
        Cursor groupMemberPairMemberIdCursor = null;
        Cursor messageLastMsgIdCursor = null;
        Cursor messageUnreadCountCursor = null;
        try {
            // 获取userId
            String _dbPath = db.getPath();
            // The user id comes from the database file name: for a path ending in /u42_data.db the
            // last segment is u42_data.db, and the text before _data.db is u42. It is used only to
            // exclude the user from the pair-member lookup of type 1 groups.
            String tempStr = _dbPath.substring(_dbPath.lastIndexOf(File.separator) + 1);
            String userId = tempStr.split("_data.db")[0];

            recentConversationCursor = db.rawQuery(
                    "SELECT group_id, last_update_time FROM recent_conversation WHERE conversation_type = '1'", null);
            // A null cursor returns before any transaction begins, which is why the finally block
            // checks inTransaction.
            if (recentConversationCursor == null) {
                return;
            }

            // One transaction wraps all inserts, so they commit together, or none of them commits
            // if a later row throws.
            db.beginTransaction();

            SQLiteStatement insertRecentConversationGroupIdSqlStatement;

            // Compiled once and reused for every row. All seven parameters are bound on each pass,
            // so no value carries over from the previous group.
            insertRecentConversationGroupIdSqlStatement = db.compileStatement("INSERT INTO group_chat ("
                    + "group_id" + "," + "group_type" + ","
                    + "last_update_time" + ","
                    + "last_msg_id" + "," + "remind_unread_count" + "," + "total_unread_count"
                    + "," + "pair_member_id"
                    + ") VALUES (?,?,?,?,?,?,?)");

            String recentConversationGobalGroupIdTemp = null;

            while (recentConversationCursor.moveToNext()) {
                recentConversationGobalGroupIdTemp = recentConversationCursor.getString(0);

                long recentConversationLastMsgTime = recentConversationCursor.getLong(1);

                // Rows without a group id are skipped, since no group, member or message lookup
                // could match them.
                if (recentConversationGobalGroupIdTemp == null || recentConversationGobalGroupIdTemp.isEmpty()) {
                    continue;
                }

                //1.获得group type (根据group id 获取type)
                String groupTypeString = null;
                // A group with no group_info row is skipped; if several rows match, only the first
                // is read.
                groupInfoGroupTypeCursor = db.rawQuery("SELECT group_type FROM group_info WHERE group_id = ?",
                        new String[]{recentConversationGobalGroupIdTemp});
                if (groupInfoGroupTypeCursor != null && groupInfoGroupTypeCursor.moveToNext()) {
                    groupTypeString = groupInfoGroupTypeCursor.getString(0);
                    groupInfoGroupTypeCursor.close();
                    groupInfoGroupTypeCursor = null;
                } else {
                    continue;
                }

                //2.获得对方方pair Id
                if (groupTypeString == null || groupTypeString.isEmpty() ||
                        !("1".equals(groupTypeString) ||
                                "2".equals(groupTypeString) ||
                                "3".equals(groupTypeString) ||
                                "8".equals(groupTypeString) ||
                                "6".equals(groupTypeString))) {
                    // Only group types 1, 2, 3, 8 and 6 are migrated; any other type, including
                    // null or empty, drops the conversation.
                    continue;
                }
                String pairMemberId = null;

                // Type 6 groups skip the member lookup, so their pair_member_id is stored as an
                // empty string.
                if (!"6".equals(groupTypeString)) {
                    // The member type searched equals the group type, so a type 2 group looks for
                    // a group_member row whose member_type is '2'.
                    String pairMemberType = null;
                    if ("1".equals(groupTypeString)) {
                        pairMemberType = "1";
                    } else if ("2".equals(groupTypeString)) {
                        pairMemberType = "2";
                    } else if ("3".equals(
                            groupTypeString)) {
                        pairMemberType = "3";
                    } else if ("8".equals(
                            groupTypeString)) {
                        pairMemberType = "8";
                    } else {
                        continue;
                    }

                    // When no member row matches, pairMemberId stays null and is later stored as
                    // an empty string.
                    groupMemberPairMemberIdCursor = db.rawQuery(createGroupPairMemberQuerySql(userId, recentConversationGobalGroupIdTemp, pairMemberType), null);

                    if (groupMemberPairMemberIdCursor != null && groupMemberPairMemberIdCursor.moveToNext()) {
                        pairMemberId = groupMemberPairMemberIdCursor.getString(0);
                        groupMemberPairMemberIdCursor.close();
                        groupMemberPairMemberIdCursor = null;
                    }
                }
                //3.获得remind unread count
                int groupRemindUnreadCountTemp = 0;
                // Both counts stay 0 when the query yields no row.
                int groupTotalUnReadCount = 0;

                // The aggregate has no GROUP BY, so it returns one row. Column 1 counts rows with
                // msg_read_status 1 and msg_type not 99. Column 2 adds the condition
                // unread_need_count 1. For rows A (status 1, type 1, need 1), B (status 1, type 1,
                // need 0), C (status 1, type 99, need 1) and D (status 0), the total is 2 and the
                // remind count is 1.
                messageUnreadCountCursor = db.rawQuery("SELECT msg_id, "
                                + "COUNT(CASE WHEN msg_read_status = 1"
                                + " AND msg_type <> 99"
                                + " THEN 1 ELSE NULL END) AS t_m_unread_count, "
                                + "COUNT(CASE WHEN msg_read_status = 1"
                                + " AND unread_need_count = 1"
                                + " AND msg_type <> 99"
                                + " THEN 1 ELSE NULL END) AS t_m_need_remind_count FROM "
                                + "(SELECT * FROM message WHERE "
                                + "group_id = ? ORDER BY "
                                + "_id DESC)"
                        , new String[]{recentConversationGobalGroupIdTemp});
                if (messageUnreadCountCursor != null && messageUnreadCountCursor.moveToNext()) {
                    groupTotalUnReadCount = messageUnreadCountCursor.getInt(1);
                    groupRemindUnreadCountTemp = messageUnreadCountCursor.getInt(2);
                    messageUnreadCountCursor.close();
                    messageUnreadCountCursor = null;
                }

                //4.获得消息表的lastMsgId
                String groupLastMsgIdTemp = null;
                // The message with the highest _id in the group supplies last_msg_id; a group with
                // no messages gets an empty string.
                messageLastMsgIdCursor = db.rawQuery("SELECT msg_id"
                                + " FROM message"
                                + " WHERE group_id"
                                + " = ? ORDER BY _id"
                                + " DESC LIMIT 1"
                        , new String[]{recentConversationGobalGroupIdTemp});

                if (messageLastMsgIdCursor != null && messageLastMsgIdCursor.moveToNext()) {
                    groupLastMsgIdTemp = messageLastMsgIdCursor.getString(0);
                    messageLastMsgIdCursor.close();
                    messageLastMsgIdCursor = null;
                }

                // bindString rejects null, so the nullable lookups are replaced by empty strings
                // before binding. last_update_time is copied unchanged from recent_conversation.
                insertRecentConversationGroupIdSqlStatement.bindString(1, recentConversationGobalGroupIdTemp);
                insertRecentConversationGroupIdSqlStatement.bindString(2, groupTypeString);
                insertRecentConversationGroupIdSqlStatement.bindLong(3, recentConversationLastMsgTime);
                insertRecentConversationGroupIdSqlStatement.bindString(4, groupLastMsgIdTemp == null ? "" : groupLastMsgIdTemp);
                insertRecentConversationGroupIdSqlStatement.bindLong(5, groupRemindUnreadCountTemp);
                insertRecentConversationGroupIdSqlStatement.bindLong(6, groupTotalUnReadCount);
                insertRecentConversationGroupIdSqlStatement.bindString(7, pairMemberId == null ? "" : pairMemberId);
                insertRecentConversationGroupIdSqlStatement.execute();
            }

            // Reached only when every row was inserted; without it, endTransaction in the finally
            // block would roll back all inserts.
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs only if beginTransaction did, so the null-cursor return or a
            // failing first query does not end a transaction that never started.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            // Each cursor variable is passed to DbUtils.closeCursor, including those already
            // closed and set to null inside the loop.
            DbUtils.closeCursor(recentConversationCursor);
            DbUtils.closeCursor(groupInfoGroupTypeCursor);
            DbUtils.closeCursor(groupMemberPairMemberIdCursor);
            DbUtils.closeCursor(messageUnreadCountCursor);
            DbUtils.closeCursor(messageLastMsgIdCursor);
        }

    }

    /**
     * Builds the member lookup as literal SQL. The group and user ids go through
     * DatabaseUtils.sqlEscapeString, which wraps them in single quotes and doubles any inner
     * quotes. pairMemberType is quoted directly and is always one of 1, 2, 3 or 8 from the caller.
     * For group g1, user u42 and type 1 the result is SELECT member_id FROM group_member WHERE
     * member_type = '1' AND group_id = 'g1' AND member_id <> 'u42' LIMIT 1; other types omit the
     * member_id clause.
     */
    private static String createGroupPairMemberQuerySql(String userId, String groupId, String pairMemberType) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ")
                .append("member_id")
                .append(" FROM ")
                .append("group_member")
                .append(" WHERE ")
                .append("member_type")
                .append(" = ")
                .append("'" + pairMemberType + "'")
                .append(" AND ")
                .append("group_id")
                .append(" = ")
                .append(DatabaseUtils.sqlEscapeString(groupId))
                .append("1".equals(pairMemberType) ? " AND " + "member_id" + " <> " + DatabaseUtils.sqlEscapeString(userId) : "")
                .append(" LIMIT 1");
        return builder.toString();
    }

    /**
     * 迁移 message 表中的加好友消息到 add_friends_msg 表中
     */

    public static void migrateAddFriendsMsgsToAddFriendsMsgTableForV18UpgradToV19(final SQLiteDatabase db) {
        // Copies every message row with msg_type 97 or 98 into add_friends_msg, column for column;
        // the source rows stay in message.
        Cursor addFriendsMsgsCursor = null;

        try {
            // The selected columns are in the same order as the insert parameters, so cursor index
            // n feeds parameter n+1.
            addFriendsMsgsCursor = db.rawQuery(
                    "SELECT msg_id"
                            + ", msg_type"
                            + ", msg_body"
                            + ", msg_read_status"
                            + ", unread_need_count"
                            + ", msg_send_time"
                            + ", friend_validation_msg_status"
                            + ", sender_id"
                            + ", sender_type"
                            + ", sender_name"
                            + ", sender_nickname"
                            + ", sender_remark"
                            + ", sender_avatar_path"
                            + " FROM message WHERE msg_type"
                            + " IN (?,?)",
                    new String[]{"98", "97"});
            if (addFriendsMsgsCursor == null) {
                return;
            }

            // Begun only after a non-null cursor, matching the inTransaction check in finally.
            db.beginTransaction();

            SQLiteStatement insertRecentConversationGroupIdSqlStatement = db.compileStatement("INSERT INTO add_friends_msg ("
                    + "msg_id, msg_type, "
                    + "msg_body, msg_read_status, unread_need_count, msg_send_time, "
                    + "friend_validation_msg_status, sender_id, sender_type, "
                    + "sender_name, sender_nickname, sender_remark, "
                    + "sender_avatar_path"
                    + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");

            // In add_friends_msg, msg_id is unique and msg_type is not null. The empty strings
            // substituted for null satisfy not null, but a repeated msg_id makes execute throw,
            // which rolls back every row of this call. Two rows with null msg_id both become ""
            // and collide in the same way.
            while (addFriendsMsgsCursor.moveToNext()) {

                insertRecentConversationGroupIdSqlStatement.bindString(1, replaceNullValueString(addFriendsMsgsCursor.getString(0)));
                insertRecentConversationGroupIdSqlStatement.bindString(2, replaceNullValueString(addFriendsMsgsCursor.getString(1)));
                insertRecentConversationGroupIdSqlStatement.bindString(3, replaceNullValueString(addFriendsMsgsCursor.getString(2)));
                insertRecentConversationGroupIdSqlStatement.bindString(4, replaceNullValueString(addFriendsMsgsCursor.getString(3)));
                insertRecentConversationGroupIdSqlStatement.bindString(5, replaceNullValueString(addFriendsMsgsCursor.getString(4)));
                // msg_send_time is the only value bound as a number, matching its integer column.
                insertRecentConversationGroupIdSqlStatement.bindLong(6, addFriendsMsgsCursor.getLong(5));
                insertRecentConversationGroupIdSqlStatement.bindString(7, replaceNullValueString(addFriendsMsgsCursor.getString(6)));
                insertRecentConversationGroupIdSqlStatement.bindString(8, replaceNullValueString(addFriendsMsgsCursor.getString(7)));
                insertRecentConversationGroupIdSqlStatement.bindString(9, replaceNullValueString(addFriendsMsgsCursor.getString(8)));
                insertRecentConversationGroupIdSqlStatement.bindString(10, replaceNullValueString(addFriendsMsgsCursor.getString(9)));
                insertRecentConversationGroupIdSqlStatement.bindString(11, replaceNullValueString(addFriendsMsgsCursor.getString(10)));
                insertRecentConversationGroupIdSqlStatement.bindString(12, replaceNullValueString(addFriendsMsgsCursor.getString(11)));
                insertRecentConversationGroupIdSqlStatement.bindString(13, replaceNullValueString(addFriendsMsgsCursor.getString(12)));

                insertRecentConversationGroupIdSqlStatement.execute();
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            DbUtils.closeCursor(addFriendsMsgsCursor);
        }

    }

    /**
     * Maps null to an empty string because bindString does not accept null; any other string,
     * including an empty one, is returned unchanged.
     */
    private static String replaceNullValueString(String valueString) {
        return valueString == null ? "" : valueString;
    }

}
