/*
 * Public profile fields of a user, with location, birth time, contact details and owned cars.
 */
package cn.obnotra.iov.app.discovery.life.entity;

import android.text.TextUtils;

import java.util.List;

public class UserInfoEntity {
    public String userId;
    public String nickname;
    public String avatarUrl;
    public double longitude;
    public double latitude;
    public String remark;
    public boolean hasCertif;
    public long birthTime;
    public String telephone;
    public int gender;
    public List<CarEntity> cars;

    /**
     * Prefers remark over nickname: remark "Boss" shows "Boss", while a null or empty remark shows
     * the nickname.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(remark) ? nickname : remark;
    }
}
