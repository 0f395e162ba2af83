/*
 * Matches a search string against public accounts, cars, friends and circles and returns
 * ContactForSearch hits grouped and sorted for display. Each search copies its input into src and
 * runs a chain of passes through searchItem. Every pass tests src with one SearchContactsType,
 * turns hits into ContactForSearch entries tagged with that type, and collects misses in rest.
 * swapSrcAndRest then moves rest back into src for the next pass, so an item is reported once,
 * under the first type in the chain that matches it. Passes write into per-group lists, which are
 * sorted with one shared pinyin comparator and then appended in a fixed group order.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.ListSortUtils;

import java.util.ArrayList;

public final class SearchContactsUtils {
    /**
     * One comparator instance is shared by every sort in this class, across all calls.
     */
    private static final ContactForSearch.PinyinComparator sPinyinComparator = new ContactForSearch.PinyinComparator();

    /**
     * userData starts as an empty list and takes data.userData only when that list has items.
     * circleData and publicAccountData are assigned only when their search found at least one hit,
     * so they stay unassigned when the source is null or nothing matches.
     */
    public static SearchContactsResult searchContacts(String s, ContactsDataForSearch data) {
        SearchContactsResult result = new SearchContactsResult();
        result.userData = new ArrayList<>();
        if (data.userData != null && data.userData.size() > 0) {
            result.userData = data.userData;
        }
        if (data.circles != null) {
            ArrayList<ContactForSearch> circleData = searchCirclesData(s, data.circles);
            if (circleData != null && circleData.size() > 0) {
                result.circleData = circleData;
            }
        }
        if (data.publicAccount != null) {
            ArrayList<ContactForSearch> publicAccountData = searchPublicAccountData(s, data.publicAccount);
            if (publicAccountData != null && publicAccountData.size() > 0) {
                result.publicAccountData = publicAccountData;
            }
        }
        return result;
    }

    /**
     * Name matches come first in the chain, so an account whose name and number both match is
     * tagged NAME. Both passes share one list, so the sort mixes name hits and number hits.
     */
    public static ArrayList<ContactForSearch> searchPublicAccountData(String s, ArrayList<PublicInfo> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        // src is a copy of the caller's list, which swapSrcAndRest clears and refills. On return it
        // holds only the items unmatched before the last pass.
        ArrayList<PublicInfo> src = new ArrayList<>(data);

        ArrayList<PublicInfo> rest = new ArrayList<>();
        ArrayList<ContactForSearch> dest = new ArrayList<>();

        searchItem(s, src, rest, dest, SearchContactsTypePublicAccount.NAME);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest, SearchContactsTypePublicAccount.NUMBER);

        ListSortUtils.sort(dest, sPinyinComparator);
        resultData.addAll(dest);

        return resultData;
    }

    /**
     * Nickname hits and plate hits on cars without a nickname are sorted together and placed ahead
     * of plate hits on cars that do have a nickname. Example: car X matches by nickname and car Y,
     * which has a nickname, matches by plate; the result is [X, Y] whatever their pinyin order.
     */
    public static ArrayList<ContactForSearch> searchCarsData(String s, ArrayList<CarInfo> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        ArrayList<CarInfo> src = new ArrayList<>(data);

        ArrayList<CarInfo> rest = new ArrayList<>();
        ArrayList<ContactForSearch> dest = new ArrayList<>();

        searchItem(s, src, rest, dest, SearchContactsTypeCar.NICKNAME);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest, SearchContactsTypeCar.PLATE_WITHOUT_NICKNAME);

        ListSortUtils.sort(dest, sPinyinComparator);
        resultData.addAll(dest);

        ArrayList<ContactForSearch> dest1 = new ArrayList<>();

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeCar.PLATE_WITH_NICKNAME);

        ListSortUtils.sort(dest1, sPinyinComparator);
        resultData.addAll(dest1);

        return resultData;
    }

    /**
     * Remark hits and nickname hits on friends without a remark form the first sorted group. The
     * other five passes (nickname with remark, then peldeno and mobile with and without remark)
     * feed a second sorted group that is appended after it.
     */
    public static ArrayList<ContactForSearch> searchFriendsData2(String s, ArrayList<UserInfo> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        ArrayList<UserInfo> src = data;

        ArrayList<UserInfo> rest = new ArrayList<>();
        ArrayList<ContactForSearch> dest = new ArrayList<>();

        searchItem(s, src, rest, dest, SearchContactsTypeFriend.REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest, SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);

        ListSortUtils.sort(dest, sPinyinComparator);
        resultData.addAll(dest);

        ArrayList<ContactForSearch> dest1 = new ArrayList<>();

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.NICKNAME_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.PELDENO_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.MOBILE_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.PELDENO_WITHOUT_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK);

        ListSortUtils.sort(dest1, sPinyinComparator);
        resultData.addAll(dest1);

        return resultData;
    }

    /**
     * Four groups are appended in this order: mobile, peldeno, remark, nickname. Sorting happens
     * within each group only, so group order always outranks the comparator.
     */
    public static ArrayList<ContactForSearch> searchFriendsData(String s, ArrayList<UserInfo> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        ArrayList<UserInfo> src = new ArrayList<>(data);

        ArrayList<UserInfo> rest = new ArrayList<>();
        ArrayList<ContactForSearch> dest = new ArrayList<>();

        // Example: a friend whose mobile and remark both match appears once, tagged
        // MOBILE_WITH_REMARK, because it never reaches the later REMARK pass.
        searchItem(s, src, rest, dest, SearchContactsTypeFriend.MOBILE_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest, SearchContactsTypeFriend.MOBILE_WITHOUT_REMARK);

        ListSortUtils.sort(dest, sPinyinComparator);
        resultData.addAll(dest);

        ArrayList<ContactForSearch> dest1 = new ArrayList<>();

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.PELDENO_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest1, SearchContactsTypeFriend.PELDENO_WITHOUT_REMARK);

        ListSortUtils.sort(dest1, sPinyinComparator);
        resultData.addAll(dest1);

        ArrayList<ContactForSearch> dest2 = new ArrayList<>();

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest2, SearchContactsTypeFriend.REMARK);

        ListSortUtils.sort(dest2, sPinyinComparator);
        resultData.addAll(dest2);

        ArrayList<ContactForSearch> dest3 = new ArrayList<>();

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest3, SearchContactsTypeFriend.NICKNAME_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, dest3, SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);

        ListSortUtils.sort(dest3, sPinyinComparator);
        resultData.addAll(dest3);

        return resultData;
    }

    /**
     * Circles are tested on their members (person remark and nickname, then car nickname and
     * plate) before their own name, yet name hits are appended first. A circle already matched
     * through a member is absent from src when the NAME pass runs, so it is listed only in the
     * member group.
     */
    public static ArrayList<ContactForSearch> searchCirclesData(String s, ArrayList<CircleInfoForSearch> data) {
        ArrayList<ContactForSearch> resultData = new ArrayList<>();

        ArrayList<CircleInfoForSearch> src = new ArrayList<>(data);

        ArrayList<CircleInfoForSearch> rest = new ArrayList<>();
        ArrayList<ContactForSearch> destForMemberSearch = new ArrayList<>();

        searchItem(s, src, rest, destForMemberSearch, SearchContactsTypeCircle.PERSON_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, destForMemberSearch, SearchContactsTypeCircle.PERSON_NICKNAME_WITHOUT_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, destForMemberSearch, SearchContactsTypeCircle.PERSON_NICKNAME_WITH_REMARK);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, destForMemberSearch, SearchContactsTypeCircle.CAR_NICKNAME);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, destForMemberSearch, SearchContactsTypeCircle.CAR_PLATE_WITHOUT_NICKNAME);

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, destForMemberSearch, SearchContactsTypeCircle.CAR_PLATE_WITH_NICKNAME);

        ListSortUtils.sort(destForMemberSearch, sPinyinComparator);

        ArrayList<ContactForSearch> destForCircleSearch = new ArrayList<>();

        swapSrcAndRest(src, rest);
        searchItem(s, src, rest, destForCircleSearch, SearchContactsTypeCircle.NAME);

        ListSortUtils.sort(destForCircleSearch, sPinyinComparator);

        resultData.addAll(destForCircleSearch);
        resultData.addAll(destForMemberSearch);

        return resultData;
    }

    /**
     * Scans src in order. Each hit is wrapped with the matching type and, for circles, with the
     * matchedSubObject read right after isFind returned true for it. Each miss is appended to rest
     * in its original order. src is only read here, and rest must be empty on entry, or stale
     * items would be carried into the next pass's src.
     */
    private static void searchItem(String s, ArrayList src, ArrayList rest, ArrayList<ContactForSearch> dest, SearchContactsType searchContactsType) {
        for (Object object : src) {
            if (src != null) {
                if (searchContactsType.isFind(object, s)) {
                    Object o = null;
                    if (object instanceof CircleInfoForSearch) {
                        o = ((CircleInfoForSearch) object).matchedSubObject;
                    }
                    ContactForSearch contactForSearch = new ContactForSearch(searchContactsType, object, o);
                    dest.add(contactForSearch);
                } else {
                    rest.add(object);
                }
            }
        }
    }

    /**
     * Makes the previous pass's misses the next pass's input. The final clear matters: without it,
     * rest would keep those misses and feed them into src a second time after the next pass.
     */
    private static void swapSrcAndRest(ArrayList src, ArrayList rest) {
        src.clear();
        src.addAll(rest);
        rest.clear();
    }
}
