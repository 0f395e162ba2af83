/*
 * Row model for the group_member table, linking a member id to a group id with a member type. The
 * type constants are the values memberType takes, and GroupInfo maps some group types onto them.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;

@Table(tableName = "group_member",
        idColumnName = "_id")
public class GroupMember extends TableContent {

    public static final String MEMBER_TYPE_PERSON = "1";
    public static final String MEMBER_TYPE_CAR = "2";
    public static final String MEMBER_TYPE_4S = "3";
    public static final String MEMBER_TYPE_GROUP = "101";
    public static final String MEMBER_TYPE_PUBLIC = "8";
    public static final String MEMBER_TYPE_TOURIST = "55";

    @Column(name = "member_id")
    public String memberId = "";

    @Column(name = "group_id")
    public String groupId = "";

    @Column(name = "member_type")
    public String memberType = "";

}
