/*
 * Row model for the group_info table, holding a group's id, owner, type, head, name and two string
 * flags. Constants give the values that the flags and the type take. The static map takes each
 * group type that has a pair member to that member's GroupMember type, so code can go from a
 * group's type to its pair's member type.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.HashMap;

@Table(tableName = "group_info",
        idColumnName = "_id")
public class GroupInfo extends TableContent {

    public static final String VALUE_GROUP_FOCUS_OFF = "0";
    public static final String VALUE_GROUP_FOCUS_ON = "1";

    public static final String VALUE_MESSAGE_REMIND_OFF = "0";
    public static final String VALUE_MESSAGE_REMIND_ON = "1";

    public static final String VALUE_GROUP_TYPE_PERSON_TO_PERSON = "1";
    public static final String VALUE_GROUP_TYPE_PERSON_TO_CAR = "2";
    public static final String VALUE_GROUP_TYPE_PERSON_TO_4S = "3";
    public static final String GROUP_TYPE_PERSON_TO_PUBLIC = "8";

    public static final String VALUE_GROUP_TYPE_CIRCLE = "6";

    /**
     * 有 group type + 对聊 id 的 type 对照表
     */
    public static final HashMap<String, String> HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE;

    static {
        // Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
        // initializer. VALUE_GROUP_TYPE_CIRCLE has no entry, so a lookup for a circle group
        // returns null.
        HAVE_PAIR_MEMBER_GROUP_TYPE_TO_MEMBER_TYPE = new HashMap<String, String>() {
            {
                put(GroupInfo.VALUE_GROUP_TYPE_PERSON_TO_PERSON, GroupMember.MEMBER_TYPE_PERSON);
                put(GroupInfo.VALUE_GROUP_TYPE_PERSON_TO_CAR, GroupMember.MEMBER_TYPE_CAR);
                put(GroupInfo.VALUE_GROUP_TYPE_PERSON_TO_4S, GroupMember.MEMBER_TYPE_4S);
                put(GroupInfo.GROUP_TYPE_PERSON_TO_PUBLIC, GroupMember.MEMBER_TYPE_PUBLIC);
            }
        };
    }

    @Column(name = "group_id")
    public String groupId = "";

    @Column(name = "owner_id")
    public String ownerId = "";

    @Column(name = "group_type")
    public String groupType = "";

    @Column(name = "group_head")
    public String groupHead = "";

    @Column(name = "group_name")
    public String groupName = "";

    //关注
    @Column(name = "group_focus")
    public String groupFocus = "";

    //消息免打扰
    @Column(name = "message_remind")
    public String messageRemind = "";

    /**
     * Any value other than "0" counts as on, including the empty default, so reminders are on for
     * rows where the flag was never set.
     */
    public boolean isMessageRemind() {
        return !"0".equals(messageRemind);
    }

    /**
     * Only "1" counts as focused, so the empty default reads as not focused.
     */
    public boolean isGroupFocus() {
        return "1".equals(groupFocus);
    }

    /**
     * True when groupHead is blank, that is, when no head is set.
     */
    public boolean isGroupHead() {
        return MyTextUtils.isBlank(groupHead);
    }

    /**
     * Empty subclass that exposes GroupInfoTable's builder under this class's name.
     */
    public static class ContentValuesBuilder extends GroupInfoTable.ContentValuesBuilder {
    }
}
