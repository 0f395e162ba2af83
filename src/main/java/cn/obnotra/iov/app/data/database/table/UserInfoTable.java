/*
 * Creates the user_info table and builds ContentValues for its rows. createTable writes one SQL
 * statement with an autoincrement _id, a required unique user_id and the profile columns, most of
 * them text and a few integers. The nested builder writes values under these exact column names,
 * so a column renamed in createTable must also be renamed in its put method. Several builder
 * method names differ from their column names, so the column string inside each method is what
 * counts.
 */
package cn.obnotra.iov.app.data.database.table;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.util.BaseContentValuesBuilder;

/**
 * Profiles of the user and of the users they meet (friends, group members); the columns are
 * those UserInfo maps with @Column. user_id is unique.
 */
public final class UserInfoTable {
    public static final String TABLE_NAME = "user_info";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("create table ").append(TABLE_NAME).append(" (");
        builder.append("_id").append(" integer primary key autoincrement, ");
        // With "not null unique", inserting a second row with the same user_id fails with a
        // constraint error, so existing users have to be updated rather than inserted.
        builder.append("user_id").append(" text not null unique, ");
        builder.append("peldeno_num").append(" text, ");
        builder.append("mobile_num").append(" text, ");
        builder.append("nickname").append(" text, ");
        builder.append("birthday").append(" text, ");
        // Stored as an integer, unlike most columns, so putSex takes an int.
        builder.append("sex").append(" integer, ");
        builder.append("signature").append(" text, ");
        builder.append("avatar_path").append(" text, ");
        builder.append("province_name").append(" text, ");
        builder.append("city_name").append(" text, ");
        // is_friend is an integer column, while is_my_contacts_friend below is text, so the two
        // flags are written with different types.
        builder.append("is_friend").append(" integer, ");
        builder.append("friend_remark").append(" text, ");
        builder.append("friend_validate").append(" integer, ");
        builder.append("qrcode").append(" text, ");
        builder.append("car_license_type").append(" text, ");
        builder.append("car_license_sn").append(" text, ");
        builder.append("car_license_time").append(" text, ");
        builder.append("license_expire_time").append(" text, ");
        builder.append("permission_privacy_info").append(" text, ");
        builder.append("lv").append(" integer, ");
        builder.append("new_message_push_type").append(" text, ");
        builder.append("province_code").append(" text, ");
        builder.append("city_code").append(" text, ");
        builder.append("is_my_contacts_friend").append(" text, ");
        builder.append("come_from").append(" text, ");
        builder.append("id_card").append(" text, ");
        builder.append("real_name").append(" text, ");
        builder.append("background_url").append(" text, ");
        builder.append("albums").append(" text, ");
        builder.append("vip").append(" text, ");
        builder.append("license_number").append(" text, ");
        builder.append("is_license_valid").append(" text, ");
        builder.append("interests").append(" text, ");
        // The last column has no trailing comma, because the SQL would not parse with one before
        // the closing parenthesis.
        builder.append("register_time").append(" text");
        builder.append(");");
        // Runs inside onCreate, where SQLiteOpenHelper has already started a transaction.
        db.execSQL(builder.toString());
    }

    /**
     * Each method puts one column and returns the builder so calls can be chained; a column that
     * is never put is left out of the values, so an update with them leaves that column unchanged.
     */
    public static class ContentValuesBuilder extends BaseContentValuesBuilder {
        public ContentValuesBuilder() {
        }

        /**
         * Wraps existing values, so calls add to or overwrite keys already in them.
         */
        public ContentValuesBuilder(ContentValues values) {
            super(values);
        }

        public ContentValuesBuilder putUserId(String userId) {
            // The key must match the column name in createTable exactly, or the insert or update
            // fails because the column does not exist.
            mValues.put("user_id", userId);
            return this;
        }

        public ContentValuesBuilder putPeldenoNum(String peldenoNum) {
            mValues.put("peldeno_num", peldenoNum);
            return this;
        }

        public ContentValuesBuilder putMobileNum(String mobileNum) {
            mValues.put("mobile_num", mobileNum);
            return this;
        }

        public ContentValuesBuilder putNickname(String nickname) {
            mValues.put("nickname", nickname);
            return this;
        }

        public ContentValuesBuilder putBirthday(String birthday) {
            mValues.put("birthday", birthday);
            return this;
        }

        public ContentValuesBuilder putSex(int sex) {
            // Stored as an integer in the sex column.
            mValues.put("sex", sex);
            return this;
        }

        public ContentValuesBuilder putSignature(String signature) {
            mValues.put("signature", signature);
            return this;
        }

        public ContentValuesBuilder putAvatarPath(String avatarPath) {
            mValues.put("avatar_path", avatarPath);
            return this;
        }

        public ContentValuesBuilder putIsFriend(int isFriend) {
            // The int goes to the integer is_friend column.
            mValues.put("is_friend", isFriend);
            return this;
        }

        public ContentValuesBuilder putFriendRemark(String friendRemark) {
            mValues.put("friend_remark", friendRemark);
            return this;
        }

        public ContentValuesBuilder putFriendValidate(int friendValidate) {
            // Written as an int to the integer friend_validate column.
            mValues.put("friend_validate", friendValidate);
            return this;
        }

        public ContentValuesBuilder putQrcode(String qrcode) {
            mValues.put("qrcode", qrcode);
            return this;
        }

        public ContentValuesBuilder carLicenseType(String carLicenseType) {
            // Has no "put" prefix, unlike the methods above, but it works the same way.
            mValues.put("car_license_type", carLicenseType);
            return this;
        }

        public ContentValuesBuilder carLicenseSn(String carLicenseSn) {
            mValues.put("car_license_sn", carLicenseSn);
            return this;
        }

        public ContentValuesBuilder carLicenseTime(String carLicenseTime) {
            mValues.put("car_license_time", carLicenseTime);
            return this;
        }

        public ContentValuesBuilder carLicenseExpireTime(String licenseExpireTime) {
            // The method name says car license, but it writes the license_expire_time column.
            mValues.put("license_expire_time", licenseExpireTime);
            return this;
        }

        public ContentValuesBuilder permissionPrivacyInfo(String permissionPrivacyInfo) {
            mValues.put("permission_privacy_info", permissionPrivacyInfo);
            return this;
        }

        public ContentValuesBuilder lv(int lv) {
            // Stored as an integer in lv.
            mValues.put("lv", lv);
            return this;
        }

        public ContentValuesBuilder newMessagePushType(String newMessagePushType) {
            mValues.put("new_message_push_type", newMessagePushType);
            return this;
        }

        public ContentValuesBuilder provinceCode(String provinceCode) {
            mValues.put("province_code", provinceCode);
            return this;
        }

        public ContentValuesBuilder cityCode(String cityCode) {
            mValues.put("city_code", cityCode);
            return this;
        }

        public ContentValuesBuilder isMyContactsFriend(String isMyContactsFriend) {
            // The value is a String here because is_my_contacts_friend is a text column.
            mValues.put("is_my_contacts_friend", isMyContactsFriend);
            return this;
        }

        public ContentValuesBuilder putUserComeFrom(String comeFrom) {
            // Writes the come_from column, although the method name differs.
            mValues.put("come_from", comeFrom);
            return this;
        }

        public ContentValuesBuilder userIDCard(String idCard) {
            // Writes id_card.
            mValues.put("id_card", idCard);
            return this;
        }

        public ContentValuesBuilder realName(String realName) {
            mValues.put("real_name", realName);
            return this;
        }

        public ContentValuesBuilder backgroundUrl(String backgroundUrl) {
            mValues.put("background_url", backgroundUrl);
            return this;
        }

        public ContentValuesBuilder objectData(String albums) {
            // Despite the method name, this writes the albums column.
            mValues.put("albums", albums);
            return this;
        }

        public ContentValuesBuilder personalVip(String vip) {
            // Writes the vip column.
            mValues.put("vip", vip);
            return this;
        }

        public ContentValuesBuilder driverID(String licenseNumber) {
            // Writes the license_number column.
            mValues.put("license_number", licenseNumber);
            return this;
        }

        public ContentValuesBuilder isLicenseValid(String isLicenseValid) {
            // The flag is stored as text, not as an integer.
            mValues.put("is_license_valid", isLicenseValid);
            return this;
        }

        public ContentValuesBuilder labels(String interests) {
            // Writes the interests column, even though the method is called labels.
            mValues.put("interests", interests);
            return this;
        }

        public ContentValuesBuilder registerTime(String registerTime) {
            // Writes register_time, the last column declared in createTable.
            mValues.put("register_time", registerTime);
            return this;
        }
    }
}
