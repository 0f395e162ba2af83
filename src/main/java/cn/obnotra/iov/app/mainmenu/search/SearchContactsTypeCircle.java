/*
 * Matches a circle either by its group name or through its member users and cars, reusing the
 * friend and car constants on each member. A member hit also records that member on the circle
 * record, so isFind has a side effect that the caller can read afterwards. Every constant sorts by
 * group name.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

import java.util.ArrayList;

public enum SearchContactsTypeCircle implements SearchContactsType<CircleInfoForSearch> {

    NAME,
    PERSON_REMARK, PERSON_NICKNAME_WITHOUT_REMARK, PERSON_NICKNAME_WITH_REMARK,
    CAR_NICKNAME, CAR_PLATE_WITHOUT_NICKNAME, CAR_PLATE_WITH_NICKNAME;

    @Override
    public boolean isFind(CircleInfoForSearch checkData, String searchString) {
        if (checkData == null || !MyTextUtils.isNotBlank(searchString)) {
            return false;
        }

        switch (this) {
            case NAME:
                return checkData.groupName != null
                        && StringSearchUtils.matchByContain(checkData.groupName, searchString, true);
            // The person and car constants hand the member list to the matching friend or car
            // constant, so the remark and nickname splits behave as they do in those enums.
            case PERSON_REMARK:
                return findInSubObjects(checkData, checkData.users, searchString,
                                        SearchContactsTypeFriend.REMARK);

            case PERSON_NICKNAME_WITHOUT_REMARK:
                return findInSubObjects(checkData, checkData.users, searchString,
                                        SearchContactsTypeFriend.NICKNAME_WITHOUT_REMARK);

            case PERSON_NICKNAME_WITH_REMARK:
                return findInSubObjects(checkData, checkData.users, searchString,
                                        SearchContactsTypeFriend.NICKNAME_WITH_REMARK);

            case CAR_NICKNAME:
                return findInSubObjects(checkData, checkData.cars, searchString,
                                        SearchContactsTypeCar.NICKNAME);

            case CAR_PLATE_WITHOUT_NICKNAME:
                return findInSubObjects(checkData, checkData.cars, searchString,
                                        SearchContactsTypeCar.PLATE_WITHOUT_NICKNAME);

            case CAR_PLATE_WITH_NICKNAME:
                return findInSubObjects(checkData, checkData.cars, searchString,
                                        SearchContactsTypeCar.PLATE_WITH_NICKNAME);

            default:
                return false;
        }
    }

    // 找到第一个匹配的子对象后记录到checkData.matchedSubObject
    private boolean findInSubObjects(CircleInfoForSearch checkData, ArrayList subObjects,
                                     String searchString, SearchContactsType searchType) {
        Object matchedSubObject = null;
        if (subObjects != null) {
            // Scans in list order and stops at the first non-null member that matches, so with two
            // matching friends only the first is kept.
            for (Object subObject : subObjects) {
                if (subObject != null) {
                    if (searchType.isFind(subObject, searchString)) {
                        matchedSubObject = subObject;
                        break;
                    }
                }
            }
        }

        // On no match the circle's matchedSubObject is left as it was, not cleared, so a value
        // from an earlier call can remain.
        if (matchedSubObject != null) {
            checkData.matchedSubObject = matchedSubObject;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getSortKey(CircleInfoForSearch data) {
        String key = "";
        if (data != null) {
            key = data.groupName;
        }
        // A null circle or a null group name gives an empty key.
        if (key == null) {
            key = "";
        }
        return key;
    }
}
