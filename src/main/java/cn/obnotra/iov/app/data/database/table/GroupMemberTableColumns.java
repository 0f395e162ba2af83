/*
 * Column names shared by the group_member schema and its builder. ID names the autoincrement key.
 */
package cn.obnotra.iov.app.data.database.table;

public final class GroupMemberTableColumns {

    public static final String ID = "_id";
    public static final String MEMBER_ID = "member_id";
    public static final String GROUP_ID = "group_id";
    public static final String MEMBER_TYPE = "member_type";
}
