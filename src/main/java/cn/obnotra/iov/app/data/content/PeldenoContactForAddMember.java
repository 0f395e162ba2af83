/*
 * Extends a contact with a string selection status taken from the three VALUE_CONTACT_STATUS
 * codes, starting as unchecked.
 */
package cn.obnotra.iov.app.data.content;

public class PeldenoContactForAddMember extends PeldenoContact {

    public static final String VALUE_CONTACT_STATUS_ADDED = "1";
    public static final String VALUE_CONTACT_STATUS_UNCHECKED = "2";
    public static final String VALUE_CONTACT_STATUS_CHECKED = "3";
    public String contactStatus = VALUE_CONTACT_STATUS_UNCHECKED;

}
