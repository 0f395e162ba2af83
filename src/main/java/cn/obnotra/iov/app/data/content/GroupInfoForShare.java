/*
 * Entry for sharing to a group, with a status string that starts unchecked; isChecked is true only
 * for VALUE_GROUP_STATUS_CHECKED. DisplayNamePinyinComparator orders entries by nickName through
 * PinyinCompareUtils.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class GroupInfoForShare {

    public static final String VALUE_GROUP_STATUS_UNCHECKED = "2";
    public static final String VALUE_GROUP_STATUS_CHECKED = "3";

    public String groupId = "";
    public String nickName = "";
    public String introduce = "";

    public String groupStatus = VALUE_GROUP_STATUS_UNCHECKED;

    public boolean isChecked() {
        return VALUE_GROUP_STATUS_CHECKED.equals(groupStatus);
    }

    /**
     * Sorting with this compares nickName alone; groupId, introduce and status play no part.
     */
    public static final class DisplayNamePinyinComparator implements Comparator<GroupInfoForShare>{
        @Override
        public int compare(GroupInfoForShare left, GroupInfoForShare right) {
            String leftCompareName = left.nickName;
            String rightCompareName = right.nickName;
            return PinyinCompareUtils.compare(leftCompareName, rightCompareName);
        }
    }
}
