/*
 * Builds the sorted circle list from data that AppHelper holds for the current user. getCircleList
 * joins each circle's GroupInfo with the lastUpdateTime of its chat. sortCircleList places circles
 * that have a chat time first, newest first, and the rest after them in pinyin name order.
 * getAllCircleInfo combines the two steps, and searchCircleList filters a given list by name
 * before sorting it again.
 */
package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class GroupInfoForTeamUtil {

    private static final GroupInfoForTeam.DateDescComparator dateComparator = new GroupInfoForTeam.DateDescComparator();
    private static final GroupInfoForTeam.DisplayNamePinyinComparator pinyinComparator = new GroupInfoForTeam.DisplayNamePinyinComparator();


    private static ArrayList<GroupInfoForTeam> getCircleList() {
        ArrayList<GroupInfoForTeam> resultData = new ArrayList<>();
        AppHelper appHelper = AppHelper.getInstance();
        ArrayList<GroupInfo> groupInfosFromLocal = appHelper.getGroupData().getAllCircleInfo(appHelper.getUserId());
        ArrayList<GroupChat> allCircleChats = appHelper.groupChatData().getAllCircleChats(appHelper.getUserId());
        // Maps each group id to its last update time. If two chats share a group id, the later one
        // in the list wins.
        HashMap<String, Object> timeMap = new HashMap<String, Object>();
        for (GroupChat item : allCircleChats) {
            if (item != null && item.groupId != null) {
                timeMap.put(item.groupId, item.lastUpdateTime);
            }
        }
        for (GroupInfo item : groupInfosFromLocal) {
            // Entries that are null or have an empty groupId are dropped from the result.
            if (item != null && MyTextUtils.isNotEmpty(item.groupId)) {
                GroupInfoForTeam itemAdd = new GroupInfoForTeam();
                itemAdd.groupInfo = item;
                // A group with no chat keeps time -1 and so lands in the name-sorted tail.
                if (timeMap.containsKey(item.groupId)) {
                    itemAdd.time = (Long) timeMap.get(item.groupId);
                }
                resultData.add(itemAdd);
            }
        }
        return resultData;
    }

    public static ArrayList<GroupInfoForTeam> getAllCircleInfo() {
        return sortCircleList(getCircleList());
    }

    public static ArrayList<GroupInfoForTeam> searchCircleList(String searchStr, ArrayList<GroupInfoForTeam> data) {
        ArrayList<GroupInfoForTeam> resultData = new ArrayList<GroupInfoForTeam>();
        for (GroupInfoForTeam item : data) {
            // Matching is a case-sensitive substring test on groupName, so an empty searchStr
            // keeps every item.
            if (data != null && item != null && item.groupInfo.groupName.contains(searchStr)) {
                resultData.add(item);
            }
        }
        return sortCircleList(resultData);
    }

    /**
     * Builds a new list and leaves the order of the input untouched.
     */
    private static ArrayList<GroupInfoForTeam> sortCircleList(ArrayList<GroupInfoForTeam> data) {
        ArrayList<GroupInfoForTeam> resultData = new ArrayList<>();
        ArrayList<GroupInfoForTeam> dest = new ArrayList<>();
        ArrayList<GroupInfoForTeam> rest = new ArrayList<>();

        for (GroupInfoForTeam item : data) {
            if (data != null && item != null) {
                if (item.time == GroupInfoForTeam.VALUE_DEFAULT_TYPE) {
                    rest.add(item);
                } else {
                    dest.add(item);
                }
            }
        }

        // Example: times 5, -1 and 9 come out as 9 and 5, followed by the -1 group.
        ListSortUtils.sort(dest, new GroupInfoForTeam.DateDescComparator());
        resultData.addAll(dest);
        ListSortUtils.sort(rest, new GroupInfoForTeam.DisplayNamePinyinComparator());
        resultData.addAll(rest);

        return resultData;
    }

}
