/*
 * Group chat entry for an invited member, adding the member's id and whether that contact is
 * already added.
 */
package cn.obnotra.iov.app.model;

public class GroupInviteChatItem extends GroupChatItem{

    public static final String VALUE_CONTACT_STATUS_UN_ADDED = "0";
    public static final String VALUE_CONTACT_STATUS_ADDED = "1";
    /**
     * Starts as VALUE_CONTACT_STATUS_UN_ADDED.
     */
    public String contactStatus = "0";
    public String memberId;

}
