/*
 * Matches an official account by name or by number with contains matching, and sorts every hit by
 * the account name.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

public enum SearchContactsTypePublicAccount implements SearchContactsType<PublicInfo> {

    NAME,
    NUMBER;

    @Override
    public boolean isFind(PublicInfo checkData, String searchString) {
        // A null account or a blank search string never matches.
        if (checkData == null || !MyTextUtils.isNotBlank(searchString)) {
            return false;
        }

        switch (this) {
            case NAME:
                return checkData.publicName != null
                        && StringSearchUtils.matchByContain(checkData.publicName, searchString, true);

            case NUMBER:
                return checkData.publicNum != null
                        && StringSearchUtils.matchByContain(checkData.publicNum, searchString, true);

            default:
                return false;
        }
    }

    @Override
    public String getSortKey(PublicInfo data) {
        String key = "";
        if (data != null) {
            switch (this) {
                case NAME:
                    key = data.publicName;
                    break;

                // A number hit still sorts by the public name, so hits found by number and hits
                // found by name fall into one name order.
                case NUMBER:
                    key = data.publicName;
                    break;

                default:
                    break;
            }
        }
        // A missing name gives an empty key.
        if (key == null) {
            key = "";
        }
        return key;
    }

}
