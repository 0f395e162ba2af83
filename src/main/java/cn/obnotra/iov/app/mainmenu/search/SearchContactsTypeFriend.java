/*
 * Decides whether a friend matches a search string on nickname, remark, peldeno number or mobile
 * number, and picks the string the hit sorts by. Each field check is a contains match through
 * StringSearchUtils; the WITH/WITHOUT pairs then test whether the friend remark is empty. Sort
 * keys follow the same split: the remark when the constant requires one, otherwise the nickname.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

/**
 * Nickname, peldeno and mobile constants come in WITH/WITHOUT remark pairs. A hit on one of those
 * fields lands in exactly one of the pair, depending on whether a friend remark is non-empty.
 */
public enum SearchContactsTypeFriend implements SearchContactsType<UserInfo> {

    NICKNAME_WITH_REMARK, NICKNAME_WITHOUT_REMARK, REMARK,
    PELDENO_WITH_REMARK, PELDENO_WITHOUT_REMARK,
    MOBILE_WITH_REMARK, MOBILE_WITHOUT_REMARK;

    @Override
    public boolean isFind(UserInfo checkData, String searchString) {
        // Null friends and blank search strings are rejected before any field is read.
        if (checkData == null || !MyTextUtils.isNotBlank(searchString)) {
            return false;
        }

        switch (this) {
            // Nickname hits split on whether getFriendRemark is non-empty, so only one of this
            // constant and its partner can match a given friend and string.
            case NICKNAME_WITH_REMARK:
                return checkData.getNickname() != null
                        && StringSearchUtils.matchByContain(checkData.getNickname(), searchString,
                                                            true)
                        && MyTextUtils.isNotEmpty(checkData.getFriendRemark());

            case NICKNAME_WITHOUT_REMARK:
                return checkData.getNickname() != null
                        && StringSearchUtils.matchByContain(checkData.getNickname(), searchString,
                                                            true)
                        && MyTextUtils.isEmpty(checkData.getFriendRemark());

            // REMARK has no partner constant because it matches on the remark text alone.
            case REMARK:
                return checkData.getFriendRemark() != null
                        && StringSearchUtils.matchByContain(checkData.getFriendRemark(),
                                                            searchString, true);

            // Mobile numbers are only searched for friends flagged by isMyContactsFriend, and they
            // pass false as the third matchByContain argument, where every other field passes
            // true.
            case MOBILE_WITH_REMARK:
                return checkData.getMobileNum() != null
                        && checkData.isMyContactsFriend()
                        && StringSearchUtils.matchByContain(checkData.getMobileNum(), searchString,
                                                            false)
                        && MyTextUtils.isNotEmpty(checkData.getFriendRemark());

            case MOBILE_WITHOUT_REMARK:
                return checkData.getMobileNum() != null
                        && checkData.isMyContactsFriend()
                        && StringSearchUtils.matchByContain(checkData.getMobileNum(), searchString,
                                                            false)
                        && MyTextUtils.isEmpty(checkData.getFriendRemark());

            // Peldeno numbers use the same remark split as nicknames.
            case PELDENO_WITH_REMARK:
                return checkData.getPeldenoNum() != null
                        && StringSearchUtils.matchByContain(checkData.getPeldenoNum(), searchString,
                                                            true)
                        && MyTextUtils.isNotEmpty(checkData.getFriendRemark());

            case PELDENO_WITHOUT_REMARK:
                return checkData.getPeldenoNum() != null
                        && StringSearchUtils.matchByContain(checkData.getPeldenoNum(), searchString,
                                                            true)
                        && MyTextUtils.isEmpty(checkData.getFriendRemark());

            default:
                return false;
        }
    }

    @Override
    public String getSortKey(UserInfo data) {
        String key = "";
        if (data != null) {
            switch (this) {
                // For example, a friend with nickname Tom and remark Boss who matches
                // NICKNAME_WITH_REMARK sorts as Boss; under NICKNAME_WITHOUT_REMARK the remark is
                // empty, so the key is the nickname.
                case NICKNAME_WITH_REMARK:
                    key = data.getFriendRemark();
                    break;

                case NICKNAME_WITHOUT_REMARK:
                    key = data.getNickname();
                    break;

                case REMARK:
                    key = data.getFriendRemark();
                    break;

                case MOBILE_WITH_REMARK:
                    key = data.getFriendRemark();
                    break;

                case MOBILE_WITHOUT_REMARK:
                    key = data.getNickname();
                    break;

                case PELDENO_WITH_REMARK:
                    key = data.getFriendRemark();
                    break;

                case PELDENO_WITHOUT_REMARK:
                    key = data.getNickname();
                    break;
            }
        }
        // A null getter result, such as a friend with no nickname, becomes an empty key so sorting
        // never gets null.
        if (key == null) {
            key = "";
        }
        return key;
    }
}
