/*
 * Holds one group chat entry's ids, type, avatar path, name and last update time. It also carries
 * two list-ordering helpers: one groups entries by group type for ListSortUtils, and one sorts the
 * newest entries first.
 */
package cn.obnotra.iov.app.model;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.util.Comparator;

public class GroupChatItem {

    public String mPairId;
    public String groupId;
    public String groupType;
    public String avatarPath;
    public String name;
    public long lastUpdateTime;

    public static final class GroupTypeSegmentor<DATA extends GroupChatItem> implements ListSortUtils.Segmentor<DATA, String> {

        @Override
        public String[] getSegmentKeyValues() {
            // Only groupType values "1" and "6" are segment keys, listed in this order.
            return new String[]{"1", "6"};
        }

        @Override
        public String getSegmentKeyValue(DATA element) {
            return element.groupType;
        }
    }

    public static final class LastUpdateTimeDescComparator implements Comparator<GroupChatItem> {

        @Override
        public int compare(GroupChatItem obj1, GroupChatItem obj2) {
            final long date1 = obj1.lastUpdateTime;
            final long date2 = obj2.lastUpdateTime;
            // Descending order: with 200 against 100 it returns -1, so the newer entry comes
            // first. Comparing directly avoids narrowing a long difference to int.
            return date1 > date2 ? -1 : date1 < date2 ? 1 : 0;
        }
    }

}
