/*
 * Pairs a group with the time of its latest chat update. It supplies two orderings: by group name
 * through PinyinCompareUtils, and by that time with the newest first.
 */
package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

/*
 * 群组列表
 */
public class GroupInfoForTeam {

    public static final long VALUE_DEFAULT_TYPE = -1;
    public GroupInfo groupInfo;
    /**
     * The value -1 marks a group with no chat time. GroupInfoForTeamUtil sorts such groups by name
     * after the groups that have a time.
     */
    public long time = VALUE_DEFAULT_TYPE;

    public static final class DisplayNamePinyinComparator implements Comparator<GroupInfoForTeam> {
        @Override
        public int compare(GroupInfoForTeam obj1, GroupInfoForTeam obj2) {
            String s1 = obj1.groupInfo.groupName;
            String s2 = obj2.groupInfo.groupName;
            return PinyinCompareUtils.compare(s1, s2);
        }
    }

    public static final class DateDescComparator implements Comparator<GroupInfoForTeam> {
        @Override
        public int compare(GroupInfoForTeam obj1, GroupInfoForTeam obj2) {
            Long date1 = obj1.time;
            Long date2 = obj2.time;
            // The order is descending: times 200 and 100 compare as -1, so 200 comes first.
            if (date1 > date2) {
                return -1;
            } else if (date1 < date2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
