/*
 * Loads and maintains the per-user chat list stored in the group_chat table, using the database
 * that OpenHelperUserData returns for the given user id. getGroupChats first runs one joined query
 * that fills a CardsData with chats, their group info, their last messages and cards grouped by
 * chat type. That pass also collects the pair member ids each card needs, and then one IN query
 * per member kind fills the matching id-to-member map. The other public methods save, update, mark
 * read, delete and filter group_chat rows. They build WHERE clauses either with bound arguments or
 * with values escaped through sqlQuote. printDataStatus only logs row counts of the related
 * tables.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.GroupMemberContent;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.TableContent;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.util.DbUtils;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DbHelperGroupChat {

    /**
     * Log tag used only by printDataStatus.
     */
    private static final String GROUP_CHATS_TAG = "GroupChats";

    /**
     * Each row is a chat LEFT JOINed with its group_info row and the message named by last_msg_id,
     * so a chat whose group info or last message is missing still appears, with those columns
     * null. The three aliased column lists let one cursor row be restored into a GroupChat, a
     * GroupInfo and a Message in turn. Newest updates come first, so maps that keep insertion
     * order see chats in that order.
     */
    private static final String SQL_QUERY_GROUP_CHATS = "SELECT "
            + TableContent.createQueryColumnsStringWithAlias(GroupChat.class) + ", "
            + TableContent.createQueryColumnsStringWithAlias(GroupInfo.class) + ", "
            + TableContent.createQueryColumnsStringWithAlias(Message.class)
            + " FROM group_chat "
            + "LEFT JOIN group_info ON group_info.group_id = group_chat.group_id "
            + "LEFT JOIN message ON message.msg_id = group_chat.last_msg_id "
            + "ORDER BY group_chat.last_update_time DESC";

    /**
     * Each template keeps a %s placeholder that getGroupPairMembers fills with the comma-joined
     * quoted ids; public accounts are looked up by merchant_id in public_info.
     */
    private static final String MEMBER_QUERYSQL_FOR_PERSON =
            createMemberQuerySql("user_info", "user_id");
    private static final String MEMBER_QUERYSQL_FOR_CAR =
            createMemberQuerySql("car_info", "car_id");
    private static final String MEMBER_QUERYSQL_FOR_4S =
            createMemberQuerySql("merchant_info", "merchant_id");
    private static final String MEMBER_QUERYSQL_FOR_PUBLIC =
            createMemberQuerySql("public_info", "merchant_id");

    private static String createMemberQuerySql(String memberTb, String memberIdCol) {
        // For example ("car_info", "car_id") gives "SELECT * FROM car_info WHERE car_id IN (%s)".
        return "SELECT * FROM " + memberTb + " WHERE " + memberIdCol + " IN (%s)";
    }

    // 将值转义为SQL字符串字面量
    private static String sqlQuote(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles inner quotes, so it's
        // becomes 'it''s'; String.valueOf turns a null value into the text null, which is then
        // quoted as 'null' rather than SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    // 将各值转义后以逗号连接
    private static String sqlQuoteJoin(Iterable<String> values) {
        // For the values a and b the result is 'a','b'; an empty iterable yields an empty string,
        // so every caller checks the size first.
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(sqlQuote(value));
        }
        return sb.toString();
    }

    /**
     * Fills dataObject in place and returns that same object; when no readable database is
     * available it comes back unchanged. The chat query must run first because it fills the four
     * id lists that the member queries below consume.
     */
    public static CardsData getGroupChats(CardsData dataObject, String myUserId,
                                          Set<String> stickPublicIds) {

        SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
        if (db != null) {

            ArrayList<String> memberIdsPerson = new ArrayList<>();
            ArrayList<String> memberIdsCar = new ArrayList<>();
            ArrayList<String> memberIds4S = new ArrayList<>();
            ArrayList<String> memberIdsPublic = new ArrayList<>();

            // An empty set lets the public-account branch call contains without a null check, and
            // no public chat is then treated as stuck.
            if (stickPublicIds == null) {
                stickPublicIds = new HashSet<>();
            }
            getGroupChatsAndGroupInfosAndLastMsgs(db, dataObject, stickPublicIds,
                    memberIdsPerson, memberIdsCar, memberIds4S, memberIdsPublic);

            // Each member query is skipped when its id list is empty, so a member kind with no
            // chats costs no query.
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_PERSON, memberIdsPerson,
                    dataObject.idToUser, UserInfo.class);
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_CAR, memberIdsCar,
                    dataObject.idToCar, CarInfo.class);
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_4S, memberIds4S,
                    dataObject.idTo4S, MerchantInfo.class);
            getGroupPairMembers(db, MEMBER_QUERYSQL_FOR_PUBLIC, memberIdsPublic,
                    dataObject.idToPublic, PublicInfo.class);
        }

        return dataObject;
    }

    private static void getGroupChatsAndGroupInfosAndLastMsgs(SQLiteDatabase db,
                                                              CardsData chatsData,
                                                              Set<String> stickPublicIds,
                                                              ArrayList<String> memberIdsPerson,
                                                              ArrayList<String> memberIdsCar,
                                                              ArrayList<String> memberIds4S,
                                                              ArrayList<String> memberIdsPublic) {

        Cursor cursor = null;

        try {

            cursor = db.rawQuery(SQL_QUERY_GROUP_CHATS, null);

            if (cursor == null) {
                return;
            }

            while (cursor.moveToNext()) {

                // Every row is restored into a new GroupChat; the same cursor row is later read
                // again as GroupInfo and Message.
                GroupChat chat = new GroupChat();
                chat.restore(cursor, true);
                String groupId = chat.groupId;
                String groupType = chat.groupType;

                // Rows without a group id or group type are dropped entirely; they are not even
                // queued in groupIdsForNeedSync.
                if (groupId == null || groupId.isEmpty() ||
                        groupType == null || groupType.isEmpty()) {
                    continue;
                }
                // The chat is stored before its type is checked, so unknown-type and need-sync
                // chats still appear in groupIdToGroupChat.
                chatsData.groupIdToGroupChat.put(groupId, chat);

                GroupInfo groupInfo = new GroupInfo();
                groupInfo.restore(cursor, true);

                boolean isUnknownTypeChat = false;
                boolean needSyncPairMemberId = false;

                GroupChatCard card = null;
                Map<String, GroupChatCard> targetGroupIdToCard = null;
                ArrayList<String> targetPairMemberIds = null;

                String pairMemberId = chat.pairMemberId;

                // Types 1, 2, 3 and 8 need a pair member id, and a missing one queues the chat for
                // sync. Type 2 cards go to groupIdToCarCard, type 8 cards go to the stick map when
                // their pair id is in stickPublicIds, and the rest go to groupIdToGroupChatCard.
                switch (groupType) {
                    case "1": {
                        if (pairMemberId != null && !pairMemberId.isEmpty()) {

                            targetPairMemberIds = memberIdsPerson;
                            targetGroupIdToCard = chatsData.groupIdToGroupChatCard;
                            card = chatsData.createPersonToPersonChatCard(groupId);
                        } else {
                            needSyncPairMemberId = true;
                        }
                        break;
                    }
                    case "2": {
                        if (pairMemberId != null && !pairMemberId.isEmpty()) {

                            targetPairMemberIds = memberIdsCar;
                            targetGroupIdToCard = chatsData.groupIdToCarCard;
                            card = chatsData.createCarCard(groupId);
                        } else {
                            needSyncPairMemberId = true;
                        }
                        break;
                    }
                    case "3": {
                        if (pairMemberId != null && !pairMemberId.isEmpty()) {

                            targetPairMemberIds = memberIds4S;
                            targetGroupIdToCard = chatsData.groupIdToGroupChatCard;
                            card = chatsData.createPersonTo4SChatCard(groupId);
                        } else {
                            needSyncPairMemberId = true;
                        }
                        break;
                    }
                    case "8": {
                        if (pairMemberId != null && !pairMemberId.isEmpty()) {

                            targetPairMemberIds = memberIdsPublic;

                            // A stuck public chat also records its public id in
                            // publicIdsForStickPublicChat, alongside routing its card to the stick
                            // map.
                            if (stickPublicIds.contains(pairMemberId)) {
                                targetGroupIdToCard = chatsData.groupIdToStickPublicChatCard;
                                chatsData.publicIdsForStickPublicChat.add(pairMemberId);
                            } else {
                                targetGroupIdToCard = chatsData.groupIdToGroupChatCard;
                            }
                            card = chatsData.createPersonToPublicChatCard(groupId);
                        } else {
                            needSyncPairMemberId = true;
                        }
                        break;
                    }
                    case "6": {
                        // Type 6 has no pair member, so targetPairMemberIds stays null and no
                        // member lookup is queued for it.
                        targetGroupIdToCard = chatsData.groupIdToGroupChatCard;
                        card = chatsData.createCircleChatCard(groupId);
                        break;
                    }
                    default: {
                        isUnknownTypeChat = true;
                        break;
                    }
                }

                // Unknown-type and need-sync rows stop here, so they get no group info, last
                // message or card, and their unread count is not added.
                if (isUnknownTypeChat) {
                    chatsData.groupIdsForUnknownType.add(groupId);
                    continue;
                }

                if (needSyncPairMemberId) {
                    chatsData.groupIdsForNeedSync.add(groupId);
                    continue;
                }

                if (targetPairMemberIds != null) {
                    // The same pair id can be added for several chats; the IN clause tolerates
                    // duplicates.
                    targetPairMemberIds.add(pairMemberId);
                }

                boolean needSyncGroupInfo = false;

                // The join matches group_info.group_id to the non-empty chat group id, so an empty
                // value here means no group_info row joined; such a chat is queued for sync but
                // still keeps its card below.
                String groupIdFromGroupInfoTable = groupInfo.groupId;
                if (groupIdFromGroupInfoTable == null || groupIdFromGroupInfoTable.isEmpty()) {
                    needSyncGroupInfo = true;
                }

                if (!needSyncGroupInfo) {
                    chatsData.idToGroupInfo.put(groupId, groupInfo);
                }

                if (needSyncGroupInfo) {
                    chatsData.groupIdsForNeedSync.add(groupId);
                }

                // The joined message columns are null when no message row matched last_msg_id,
                // which the msgId check catches; last messages are keyed by message id, not group
                // id.
                if (chat.lastMsgId != null && !chat.lastMsgId.isEmpty()) {
                    // cursor里可以获取到lastMsg
                    Message lastMessage = new Message();
                    lastMessage.restore(cursor, true);
                    String lastMsgId = lastMessage.msgId;
                    if (lastMsgId != null && !lastMsgId.isEmpty()) {
                        // lastMessage有值则添加
                        chatsData.idToLastMessage.put(lastMsgId, lastMessage);
                    }
                }

                // Only chats that got a card add to the total, e.g. remindUnreadCount values 2 and
                // 5 add 7.
                if (targetGroupIdToCard != null && card != null) {
                    targetGroupIdToCard.put(groupId, card);
                    chatsData.cardsTotalUnreadCount += chat.remindUnreadCount;
                }

            } // end while

        } catch (Exception e) {

            // Exceptions are printed, not rethrown, so whatever was added to chatsData before the
            // failure stays there.
            e.printStackTrace();

        } finally {
            // 释放游标
            DbUtils.closeCursor(cursor);
        }
    }

    /**
     * The type bound gives restore and getMemberId to each row object, which newInstance creates
     * through a no-arg constructor. Ids with no matching row are simply absent from idToMember,
     * and a later row with the same member id overwrites an earlier one.
     */
    private static <T extends TableContent & GroupMemberContent> void getGroupPairMembers(
            SQLiteDatabase db,
            String querySQL,
            ArrayList<String> memberIds,
            Map<String, T> idToMember,
            Class<T> memberCls) {

        if (memberIds.size() > 0) {

            String memberIdsString = sqlQuoteJoin(memberIds);

            Cursor cursor = null;

            try {

                // Fills the IN list, e.g. "... WHERE user_id IN ('u1','u2')"; a fixed locale keeps
                // formatting independent of the device settings.
                querySQL = String.format(Locale.US, querySQL, memberIdsString);
                cursor = db.rawQuery(querySQL, null);

                if (cursor == null) {
                    return;
                }

                while (cursor.moveToNext()) {

                    T member = memberCls.newInstance();
                    member.restore(cursor);

                    idToMember.put(member.getMemberId(), member);
                }
            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                DbUtils.closeCursor(cursor);
            }
        }
    }

    public static GroupChat getGroupChat(String myUserId, String groupId) {
        // The group id is passed as a bound argument, so it needs no quoting.
        return DbUtils.queryTableContent(myUserId,
                GroupChat.class,
                "group_chat",
                "group_id=?",
                new String[]{groupId});
    }

    /**
     * 保存群聊信息
     */
    public static SaveResult saveGroupChat(String myUserId, String groupId, ContentValues contentValues) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        // Updates the row with this group_id or inserts one, with the outcome reported in the
        // SaveResult that DbUtils returns.
        return DbUtils.updateOrInsertOneRow(db,
                "group_chat",
                contentValues,
                "group_id=?",
                new String[]{groupId});
    }

    /**
     * 设置所有内容已读
     */
    public static boolean setAllGroupChatRead(String myUserId) {

        // Both unread counters are zeroed, and the null WHERE clause below applies this to every
        // group_chat row.
        ContentValues values = new GroupChatTable.ContentValuesBuilder()
                .remindUnreadCount(0)
                .totalUnreadCount(0).build();

        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            int updateCount = db.update("group_chat", values, null, null);
            // Any non-negative count, including 0 on an empty table, is success; false is returned
            // only after an exception.
            return updateCount >= 0;// 如果没有记录被修改，返回0
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean updateGroupChat(String myUserId, String groupId, ContentValues contentValues) {
        SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
        return DbUtils.update(db, "group_chat", contentValues,
                "group_id=?", new String[]{groupId});
    }


    /**
     * Deletes type-2 chats except the listed group ids; a null or empty set deletes every type-2
     * row.
     */
    public static int deletePersonToCarChatsByExcludedGroupIds(String myUserId, Set<String> excludedGroupIds) {
        String where = "group_type = 2";

        if (excludedGroupIds != null && excludedGroupIds.size() > 0) {
            int size = excludedGroupIds.size();
            // One id uses <> and several use NOT IN, e.g. {g1, g2} gives "group_type = 2 AND
            // group_id NOT IN ('g1','g2')".
            if (size == 1) {
                String excludedGroupId = excludedGroupIds.iterator().next();
                where += " AND group_id <> " + sqlQuote(excludedGroupId);
            } else if (size > 1) {
                String excludedGroupIdsStr = sqlQuoteJoin(excludedGroupIds);
                where += " AND group_id NOT IN (" + excludedGroupIdsStr + ")";
            }
        }
        return deleteGroupChat(myUserId, where, null);
    }

    public static int deleteGroupChatsByExcludedGroupTypes(String myUserId, Set<String> excludedGroupTypes) {
        // A null or empty set leaves where null, which deleteGroupChat turns into 1, so every chat
        // of every type is deleted.
        String where = null;
        if (excludedGroupTypes != null && excludedGroupTypes.size() > 0) {
            int size = excludedGroupTypes.size();
            if (size == 1) {
                String groupType = excludedGroupTypes.iterator().next();
                where = "group_type <> " + sqlQuote(groupType);
            } else if (size > 1) {
                String groupTypes = sqlQuoteJoin(excludedGroupTypes);
                where = "group_type NOT IN (" + groupTypes + ")";
            }
        }
        return deleteGroupChat(myUserId, where, null);
    }

    public static int deleteGroupChat(String myUserId, String groupId) {
        // The group id is bound as an argument rather than quoted into the clause.
        return deleteGroupChat(myUserId, "group_id=?", new String[]{groupId});
    }

    // 成功时返回删除的行数，失败时返回-1
    // whereClause 为 null 时删除表所有记录
    private static int deleteGroupChat(String myUserId, String whereClause, String[] whereArgs) {
        // Stays -1 when getting the database or the delete throws.
        int result = -1;
        try {
            SQLiteDatabase db = OpenHelperUserData.getWritableDb(myUserId);
            if (whereClause == null || whereClause.isEmpty()) {
                // The clause 1 matches every row and makes delete report how many rows it removed.
                whereClause = "1";
            }
            result = db.delete("group_chat", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 按群类型查询群聊，groupTypes 为空时返回所有群聊
     */
    public static ArrayList<GroupChat> getGroupChatsByGroupType(String myUserId, Set<String> groupTypes) {
        // For example {1, 6} gives "group_type IN ('1','6')"; a null where reaches
        // queryTableContents with no filter.
        String where = null;
        if (groupTypes != null && groupTypes.size() > 0) {
            int size = groupTypes.size();
            if (size == 1) {
                String groupType = groupTypes.iterator().next();
                where = "group_type = " + sqlQuote(groupType);
            } else if (size > 1) {
                String groupTypeStr = sqlQuoteJoin(groupTypes);
                where = "group_type IN (" + groupTypeStr + ")";
            }
        }
        return DbUtils.queryTableContents(myUserId,
                GroupChat.class,
                "group_chat",
                where,
                null);
    }


    /**
     * Logs row counts for debugging; the first failing count, such as on a missing table, stops
     * the remaining logs.
     */
    public static void printDataStatus(String myUserId) {
        try {
            SQLiteDatabase db = OpenHelperUserData.getReadableDb(myUserId);
            Log.d(GROUP_CHATS_TAG, "group_chat count:" + getCount(db, "group_chat"));
            Log.d(GROUP_CHATS_TAG, "group_info count:" + getCount(db, "group_info"));
            Log.d(GROUP_CHATS_TAG, "message count:" + getCount(db, "message"));
            Log.d(GROUP_CHATS_TAG, "group_member count:" + getCount(db, "group_member"));
            Log.d(GROUP_CHATS_TAG, "user_info count:" + getCount(db, "user_info"));
            Log.d(GROUP_CHATS_TAG, "car_info count:" + getCount(db, "car_info"));
            Log.d(GROUP_CHATS_TAG, "merchant_info count:" + getCount(db, "merchant_info"));
            Log.d(GROUP_CHATS_TAG, "public_info count:" + getCount(db, "public_info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getCount(SQLiteDatabase db, String tableName) {
        String sql = "SELECT count(*) FROM " + tableName;
        // longForQuery returns the first column of the first result row, here the count.
        return DatabaseUtils.longForQuery(db, sql, null);
    }
}
