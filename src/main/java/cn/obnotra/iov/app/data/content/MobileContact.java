/*
 * Holds one phone-book entry (phone, name, Peldeno number, avatar and user id) together with two
 * int flags for user and friend status. The flags are set through setters and read as booleans,
 * and each boolean is true only for its YES value. Two nested helpers work with ListSortUtils: one
 * splits a contact list into user and non-user segments, and the other orders contacts by name.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A phone-book entry with flags for whether it is a Peldeno user and a Peldeno friend.
 */
public class MobileContact extends TableContent implements Serializable {

    /**
     * All strings start as "", so getters return null only if a setter was passed null.
     */
    protected String contactPhone = "";
    protected String contactName = "";
    protected String contactPeldeno = "";

    /**
     * Both start at -3210, which equals neither YES nor NO. Until a setter runs, isPeldenoUser()
     * and isPeldenoFriend() are false, and the getters return neither constant.
     */
    protected int peldenoUser = VALUE_PELDENO_USER_NO - 3210;
    protected int peldenoFriend = VALUE_PELDENO_FRIEND_NO - 3210;

    protected String avatarPath = "";
    protected String userId = "";

    public static final int VALUE_PELDENO_USER_YES = 1;
    public static final int VALUE_PELDENO_USER_NO = 0;

    public static final int VALUE_PELDENO_FRIEND_YES = 1;
    public static final int VALUE_PELDENO_FRIEND_NO = 0;

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPeldeno() {
        return contactPeldeno;
    }

    public void setContactPeldeno(String contactPeldeno) {
        this.contactPeldeno = contactPeldeno;
    }

    public int getPeldenoUser() {
        return peldenoUser;
    }

    public void setPeldenoUser(int peldenoUser) {
        this.peldenoUser = peldenoUser;
    }

    public boolean isPeldenoUser() {
        // Only 1 is tested, so a stored value such as 2 also reads as false.
        return peldenoUser == VALUE_PELDENO_USER_YES;
    }

    public int getPeldenoFriend() {
        return peldenoFriend;
    }

    public void setPeldenoFriend(int peldenoFriend) {
        this.peldenoFriend = peldenoFriend;
    }

    public boolean isPeldenoFriend() {
        return peldenoFriend == VALUE_PELDENO_FRIEND_YES;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Peldeno users come first, then everyone else, including entries never marked.
     */
    public static final class ContactSegmentor implements ListSortUtils.Segmentor<MobileContact,
            Boolean> {

        @Override
        public Boolean[] getSegmentKeyValues() {
            // The array order sets the segment order; swapping the two values would put non-users
            // first.
            return new Boolean[]{true, false};
        }

        @Override
        public Boolean getSegmentKeyValue(MobileContact element) {
            // Each contact falls in exactly one of the two segments, since the result is always
            // true or false.
            return element.isPeldenoUser();
        }
    }

    public static final class NickNameComparator implements Comparator<MobileContact> {

        @Override
        public int compare(MobileContact lhs, MobileContact rhs) {
            // Orders ascending by contact name with the Chinese-aware string comparison, not by
            // phone or user id.
            return ListSortUtils.compareStringChineseAsc(lhs.getContactName(), rhs.getContactName());
        }
    }

}
