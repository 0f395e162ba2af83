/*
 * Holds one user's profile, friend-relationship, privacy and licence data as a row of the
 * user_info table, whose id column is _id; each persisted field carries the column name it is
 * stored under. Most fields default to an empty string, so an unset value reads as "" rather than
 * null. The static constants are the codes the code stores in or compares against the coded
 * fields. The static helpers compare two instances field by field so callers can tell whether
 * displayed profile data changed.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.data.content.util.annotation.Column;
import cn.obnotra.iov.app.data.content.util.annotation.Table;
import cn.obnotra.iov.app.data.database.table.UserInfoTable;

@Table(tableName = "user_info",
        idColumnName = "_id")
public final class UserInfo extends TableContent implements GroupMemberContent {

    static public final int VALUE_SEX_MALE = 1;
    static public final int VALUE_SEX_FEMALE = 2;

    /**
     * Stored as strings and compared with equals, so any value other than exactly "1" counts as
     * not a contacts friend.
     */
    static public final String VALUE_IS_MY_CONTACTS_FRIEND_NO = "0";
    static public final String VALUE_IS_MY_CONTACTS_FRIEND_YES = "1";

    /**
     * The yes code here is 1 and the no code is 2, unlike the friend-validate codes below, where
     * no is 0.
     */
    static public final int VALUE_IS_FRIEND_NO = 2;
    static public final int VALUE_IS_FRIEND_YES = 1;

    static public final int VALUE_FRIEND_VALIDATE_NO = 0;
    static public final int VALUE_FRIEND_VALIDATE_YES = 1;

    // 隐私信息, 是否对外公开
    static public final String VALUE_PERMISSION_PRIVACY_INFO_ON = "1";
    static public final String VALUE_PERMISSION_PRIVACY_INFO_OFF = "0";

    static public final String VALUE_NEW_MESSAGE_PUSH_TYPE_ALL = "1";
    static public final String VALUE_NEW_MESSAGE_PUSH_TYPE_OFF = "0";

    /**
     * Null-safe string comparison: both null gives true, exactly one null gives false, otherwise
     * equals decides. For example (null, "a") takes the else branch and "a".equals(null) returns
     * false.
     */
    static public boolean userEquals(String oldStr, String newStr) {
        boolean temp = true;
        if (oldStr == null && newStr == null) {
            temp = true;
        } else {
            if (oldStr != null) {
                temp = oldStr.equals(newStr);
            } else {
                temp = newStr.equals(oldStr);
            }
        }
        return temp;
    }

    /**
     * Both arguments must be non-null, since getters are called on each without a check. Only the
     * ten listed fields count as a change; mobile number, province and city names, vip and the
     * other fields are ignored. Sex is turned into a string first so it can reuse userEquals.
     */
    public static boolean isChange(UserInfo oldInfo, UserInfo newInfo) {
        return !userEquals(oldInfo.getSignature(), newInfo.getSignature())
                || !userEquals(oldInfo.getNickname(), newInfo.getNickname())
                || !userEquals(oldInfo.getAvatarPath(), newInfo.getAvatarPath())
                || !userEquals(oldInfo.provinceCode, newInfo.provinceCode)
                || !userEquals(oldInfo.cityCode, newInfo.cityCode)
                || !userEquals(String.valueOf(oldInfo.getSex()), String.valueOf(newInfo.getSex()))
                || !userEquals(oldInfo.getBirthday(), newInfo.getBirthday())
                || !userEquals(oldInfo.carLicenseType, newInfo.carLicenseType)
                || !userEquals(oldInfo.carLicenseSn, newInfo.carLicenseSn)
                || !userEquals(oldInfo.carLicenseTime, newInfo.carLicenseTime);
    }

    @Column(name = "car_license_type")
    public String carLicenseType = "";
    @Column(name = "car_license_sn")
    public String carLicenseSn = "";
    @Column(name = "car_license_time")
    public String carLicenseTime = "";
    @Column(name = "license_expire_time")
    public String carLicenseExpireTime = "";
    @Column(name = "permission_privacy_info")
    public String permissionPrivacyInfo = "";
    @Column(name = "lv")
    public int mLvNum;

    @Column(name = "new_message_push_type")
    public String newMessagePushType = "";
    @Column(name = "province_code")
    public String provinceCode = "";
    @Column(name = "city_code")
    public String cityCode = "";
    @Column(name = "is_my_contacts_friend")
    public String isMyContactsFriend = "";

    @Column(name = "come_from")
    public String comeFrom = "";

    @Column(name = "id_card")
    public String userIDCard = "";

    @Column(name = "real_name")
    public String userRealName = "";

    @Column(name = "background_url")
    public String backgroundUrl = "";
    @Column(name = "albums")
    public String obJectData = "";
    // vip
    @Column(name = "vip")
    public String vip = "";
    @Column(name = "license_number")
    public String driverID = "";
    @Column(name = "is_license_valid")
    public String isLicenseValid = "";
    // labels
    @Column(name = "interests")
    public String labels = "";
    @Column(name = "register_time")
    public String register_time = "";
    @Column(name = "user_id")
    protected String mUserId = "";
    @Column(name = "peldeno_num")
    protected String mPeldenoNum = "";
    @Column(name = "mobile_num")
    protected String mMobileNum = "";
    @Column(name = "nickname")
    protected String mNickname = "";
    @Column(name = "birthday")
    protected String mBirthday = "";
    /**
     * The initial value matches neither VALUE_SEX_MALE nor VALUE_SEX_FEMALE, so an unset sex is
     * distinguishable from both.
     */
    @Column(name = "sex")
    protected int mSex = -3210;
    @Column(name = "signature")
    protected String mSignature = "";
    @Column(name = "avatar_path")
    protected String mAvatarPath = "";
    @Column(name = "province_name")
    protected String mProvinceName = "";
    @Column(name = "city_name")
    protected String mCityName = "";
    /**
     * The initial value is neither VALUE_IS_FRIEND_YES nor VALUE_IS_FRIEND_NO, so isFriend() is
     * false until a value is set.
     */
    @Column(name = "is_friend")
    protected int mIsFriend = -3210;
    @Column(name = "friend_remark")
    protected String mFriendRemark = "";
    /**
     * Defaults to the yes code, so needFriendValidate() is true for a new instance until a value
     * is set.
     */
    @Column(name = "friend_validate")
    protected int mFriendValidate = VALUE_FRIEND_VALIDATE_YES;

    @Column(name = "qrcode")
    public String mQrcode = "";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getPeldenoNum() {
        return mPeldenoNum;
    }

    public void setPeldenoNum(String peldenoNum) {
        mPeldenoNum = peldenoNum;
    }

    public String getMobileNum() {
        return mMobileNum;
    }

    public void setMobileNum(String mobileNum) {
        mMobileNum = mobileNum;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        mAvatarPath = avatarPath;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public int getIsFriend() {
        return mIsFriend;
    }

    public void setIsFriend(int isFriend) {
        mIsFriend = isFriend;
    }

    /**
     * True only for exactly VALUE_IS_FRIEND_YES; the unset value and VALUE_IS_FRIEND_NO both give
     * false.
     */
    public boolean isFriend() {
        return mIsFriend == VALUE_IS_FRIEND_YES;
    }

    public String getFriendRemark() {
        return mFriendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        mFriendRemark = friendRemark;
    }

    public int getFriendValidate() {
        return mFriendValidate;
    }

    public void setFriendValidate(int friendValidate) {
        mFriendValidate = friendValidate;
    }

    public boolean needFriendValidate() {
        return mFriendValidate == VALUE_FRIEND_VALIDATE_YES;
    }

    /**
     * True only when permissionPrivacyInfo is exactly "1"; the "" default and null give false.
     */
    public boolean isPublic() {
        return VALUE_PERMISSION_PRIVACY_INFO_ON.equals(permissionPrivacyInfo);
    }

    public boolean isMyContactsFriend() {
        return VALUE_IS_MY_CONTACTS_FRIEND_YES.equals(isMyContactsFriend);
    }

    /**
     * Compares against the literal "2", so null or any other comeFrom value gives false.
     */
    public boolean isComeFromLibao() {
        return "2".equals(comeFrom);
    }

    /**
     * Parses the stored string. A failed parse of any kind, such as the "" default or a
     * non-numeric value, is swallowed and yields 0; "1500" yields 1500.
     */
    public long getRegisterTime() {
        long time = 0L;
        try {
            time = Long.valueOf(register_time);
        } catch (Exception e) {

        }
        return time;
    }

    public void setRegisterTime(String registerTime) {
        this.register_time = registerTime;
    }

    /**
     * Returns the same user id as getUserId, which is the id this object uses as a group member.
     */
    @Override
    public String getMemberId() {
        return mUserId;
    }

    public String getQrcode() {
        return mQrcode;
    }

    public void setQrcode(String qrcode) {
        this.mQrcode = qrcode;
    }

    /**
     * An empty subclass that exposes the UserInfoTable builder under UserInfo, so callers can
     * build content values for this table from here.
     */
    public static class ContentValuesBuilder extends UserInfoTable.ContentValuesBuilder {

    }
}
