/*
 * Represents an entry in the Peldeno contact list, either a friend or one of the user's own cars,
 * and works out the name shown for it. That display name drives the pinyin comparator. The
 * segmentor groups entries by contactType, placing own cars before friends.
 */
package cn.obnotra.iov.app.data.content;

import android.graphics.Bitmap;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.mitenix.peldeno3.R;

import java.util.Comparator;
import java.util.List;

public class PeldenoContact {
    public static final int CONTACT_TYPE_MY_CAR = 2;
    public static final int CONTACT_TYPE_FRIEND = 1;
    public static final int CONTACT_TYPE_INDEX = 3;

    public int contactType;
    public String nickname;
    public String plateNum;// 车牌号
    public String avatarPath;// 车辆头像或个人头像
    public String contactId;
    public String peldenoNum;// 卡卓号
    public String mobileNum;// 手机号码
    public String friendRemark;
    public Bitmap outline;

    public CarInfo carInfo;
    public List<CarInfo> carInfos;

    public String getContactListDisplayName() {
        // Starts empty, so a CONTACT_TYPE_INDEX entry or any unknown type gets an empty name.
        String name = "";
        switch (contactType) {
            case CONTACT_TYPE_FRIEND:
                // For a friend a non-empty remark wins; otherwise the nickname is returned as it
                // is, even when it is null.
                if (!MyTextUtils.isEmpty(friendRemark)) {
                    name = friendRemark;
                } else {
                    name = nickname;
                }
                break;
            case CONTACT_TYPE_MY_CAR:
                if (MyTextUtils.isNotEmpty(nickname)) {
                    name = nickname;
                } else {
                    name = plateNum;
                }
                // When both nickname and plate number are empty, a string resource is used, so a
                // car always gets some label.
                if (!MyTextUtils.isNotEmpty(name)) {
                    name = AppHelper.getInstance().getContext().getString(
                            R.string.user_car_no_display_name_string);
                }
                break;
        }
        return name;
    }

    public static final class ContactTypeSegmentor<T extends PeldenoContact>
            implements ListSortUtils.Segmentor<T, Integer> {

        @Override
        public Integer[] getSegmentKeyValues() {
            // The array order sets the segment order, own cars first and then friends;
            // CONTACT_TYPE_INDEX is not one of these keys.
            return new Integer[]{CONTACT_TYPE_MY_CAR, CONTACT_TYPE_FRIEND};
        }

        @Override
        public Integer getSegmentKeyValue(T element) {
            return element.contactType;
        }
    }

    public static final class DisplayNamePinyinComparator implements Comparator<PeldenoContact> {

        public int compare(PeldenoContact obj1, PeldenoContact obj2) {
            // Sorting uses the computed display name, so a friend's remark, not its nickname,
            // decides its position.
            String key1 = obj1.getContactListDisplayName();
            String key2 = obj2.getContactListDisplayName();
            return PinyinCompareUtils.compare(key1, key2);
        }

    }

}
