/*
 * Wraps one search hit: a search-type constant, the matched record and an optional matched
 * sub-object. Callers test the kind with an isTypeX method, then read the record and constant
 * through the matching cast getters. Sorting uses the type's sort key, compared by
 * PinyinComparator.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleInfoForSearch;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.PinyinCompareUtils;

import java.util.Comparator;

public class ContactForSearch {

    /**
     * Decides which cast getter is valid for mData and supplies the sort key; if it is null, every
     * isTypeX returns false and getSortKey throws.
     */
    private final SearchContactsType mSearchContactsType;
    private final Object mData;
    /**
     * Holds the member object behind the hit, read back as UserInfo or CarInfo; it is cast without
     * checks, so the caller must know which kind it holds.
     */
    private Object mMatchedSubObject;

    public ContactForSearch(SearchContactsType searchContactsType, Object data,
                            Object matchedSubObject) {
        mSearchContactsType = searchContactsType;
        mData = data;
        mMatchedSubObject = matchedSubObject;
    }

    public boolean isTypeFriend() {
        return mSearchContactsType instanceof SearchContactsTypeFriend;
    }

    /**
     * 检查是不是按好友展示，如果是请检查mSearchContactsType的具体类型
     */
    public UserInfo getDataAsFriend() {
        return (UserInfo) mData;
    }

    public SearchContactsTypeFriend getTypeFriend() {
        return (SearchContactsTypeFriend) mSearchContactsType;
    }

    public boolean isTypeCar() {
        return mSearchContactsType instanceof SearchContactsTypeCar;
    }

    /**
     * 检查是不是按爱车展示，如果是请检查mSearchContactsType的具体类型
     */
    public CarInfo getDataAsCar() {
        return (CarInfo) mData;
    }

    public SearchContactsTypeCar getTypeCar() {
        return (SearchContactsTypeCar) mSearchContactsType;
    }

    public boolean isTypeCircle() {
        return mSearchContactsType instanceof SearchContactsTypeCircle;
    }

    public CircleInfoForSearch getDataAsCircle() {
        return (CircleInfoForSearch) mData;
    }

    public SearchContactsTypeCircle getTypeCircle() {
        return (SearchContactsTypeCircle) mSearchContactsType;
    }

    public UserInfo getMatchedSubObjectAsUser() {
        return (UserInfo) mMatchedSubObject;
    }

    public CarInfo getMatchedSubObjectAsCar() {
        return (CarInfo) mMatchedSubObject;
    }

    public boolean isTypePublicAccount() {
        return mSearchContactsType instanceof SearchContactsTypePublicAccount;
    }

    public PublicInfo getDataAsPublicAccount() {
        return (PublicInfo) mData;
    }

    public SearchContactsTypePublicAccount getTypePublicAccount() {
        return (SearchContactsTypePublicAccount) mSearchContactsType;
    }

    /**
     * 返回排序用的Key
     */
    public String getSortKey() {
        // The constant reads the key from mData through the raw interface, so a data class that
        // does not fit the constant fails at the enum method's cast. A null key becomes an empty
        // string so the comparator never sees null.
        String key = mSearchContactsType.getSortKey(mData);
        if (key == null) {
            key = "";
        }
        return key;
    }

    public String getIndexString() {
        // Returns mData as a String; this only works for entries whose data is a String.
        return (String) mData;
    }

    public static final class PinyinComparator implements Comparator<ContactForSearch> {

        @Override
        public int compare(ContactForSearch lhs, ContactForSearch rhs) {
            String lhsInitialLetter = lhs.getSortKey();
            String rhsInitialLetter = rhs.getSortKey();

            // Hits of different kinds are ranked by these key strings alone; for example a car
            // keyed by plate and a friend keyed by remark fall into one order.
            return PinyinCompareUtils.compare(lhsInitialLetter, rhsInitialLetter);
        }

    }

}
