/*
 * Car record with a fallback chain for the display name, a verification check, and conversion to
 * ContentValues for the car info table.
 */
package cn.obnotra.iov.app.webapi.bean;

import android.content.ContentValues;
import android.content.res.Resources;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.peldeno3.R;

public class UserCarData {

    public String cid;
    public String ownerId;
    public String license;/*车牌号*/
    public String model;
    public String outline;
    public int onlined;
    public int bind;
    public String nickname;
    public String path;
    public int verify_state;

    /**
     * Uses nickname first, then license, then the resource string; for example, an empty nickname
     * with a set license returns the license.
     */
    public String getDisplayName() {
        String displayName;
        if (MyTextUtils.isNotEmpty(nickname)) {
            displayName = nickname;
        } else {
            displayName = license;
        }

        // Reached when nickname and license are both empty; resources are read through AppHelper's
        // context, so that context must be available.
        if (!MyTextUtils.isNotEmpty(displayName)) {
            final Resources res = AppHelper.getInstance().getContext().getResources();
            displayName = res.getString(R.string.user_car_no_display_name_string);
        }
        return displayName;
    }

    public boolean isShowVerifyIcon() {
        // 2 is the verified state
        if (verify_state == 2) {
            return true;
        }
        return false;
    }

    /**
     * Passes bind and onlined as strings through String.valueOf, while verify_state goes in as an
     * int.
     */
    public ContentValues toCarContentValues(){
        return new CarInfoTable.ContentValuesBuilder()
                .carId(cid)
                .avatarPath(path)
                .nickname(nickname)
                .plateNum(license)
                .modelString(model)
                .ownerId(ownerId)
                .appearanceImageUrl(outline)
                .carDeviceBindStatus(String.valueOf(bind))
                .carDeviceOnlineStatus(String.valueOf(onlined))
                .carVerifyStatus(verify_state)
                .build();
    }

}
