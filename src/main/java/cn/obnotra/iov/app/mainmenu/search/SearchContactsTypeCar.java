/*
 * Classifies a car hit as a nickname match or as a plate match, and gives each constant a sort
 * key. Plate matches split on whether the car has a nickname, so a plate hit lands in exactly one
 * of the two plate constants.
 */
package cn.obnotra.iov.app.mainmenu.search;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;

public enum SearchContactsTypeCar implements SearchContactsType<CarInfo> {

    NICKNAME, PLATE_WITHOUT_NICKNAME, PLATE_WITH_NICKNAME;

    @Override
    public boolean isFind(CarInfo checkData, String searchString) {
        // A null car or a blank search string never matches, for every constant.
        if (checkData == null || !MyTextUtils.isNotBlank(searchString)) {
            return false;
        }

        switch (this) {
            case NICKNAME:
                return checkData.nickname != null
                        && StringSearchUtils.matchByContain(checkData.nickname, searchString, true);

            case PLATE_WITHOUT_NICKNAME:
                return checkData.plateNum != null
                        && StringSearchUtils.matchByContain(checkData.plateNum, searchString, true)
                        && MyTextUtils.isEmpty(checkData.nickname);

            case PLATE_WITH_NICKNAME:
                return checkData.plateNum != null
                        && StringSearchUtils.matchByContain(checkData.plateNum, searchString, true)
                        && MyTextUtils.isNotEmpty(checkData.nickname);

            default:
                return false;
        }
    }

    @Override
    public String getSortKey(CarInfo data) {
        String key = "";
        if (data != null) {
            switch (this) {
                case NICKNAME:
                    key = data.nickname;
                    break;

                case PLATE_WITHOUT_NICKNAME:
                    key = data.plateNum;
                    break;

                // Plates of cars with a nickname sort by that nickname, and those without sort by
                // the plate; for example plate A1 with nickname Blue sorts as Blue.
                case PLATE_WITH_NICKNAME:
                    key = data.nickname;
                    break;

                default:
                    break;
            }
        }
        if (key == null) {
            key = "";
        }
        return key;
    }
}
