/*
 * Holds a member's id, car id, showType and one of three type codes.
 */
package cn.obnotra.iov.app.home.team.data;

import cn.obnotra.iov.app.util.MyTextUtils;

public class TeamMemberState {
    public static final int VALUE_TYPE_DEFAULT = 0;
    public static final int VALUE_TYPE_CAR_STATE = 1;
    public static final int VALUE_TYPE_USER_INFO = 2;

    public int type = VALUE_TYPE_DEFAULT;
    public String memberId;
    public String carId;
    public String showType;

    /**
     * Returns true only for a non-empty showType that differs from the stored one. A null or empty
     * argument gives false.
     */
    public boolean isChanged(String showType) {
        return MyTextUtils.isNotEmpty(showType) && !showType.equals(this.showType);
    }
}
