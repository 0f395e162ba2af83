/*
 * Sends a partial user-profile update to the same user-info endpoint, with token data and a
 * timestamp as checksummed query parameters. The builder collects only the fields a caller sets.
 * Each setter writes one entry into a map under the server's key, and the matching column into a
 * local content-values builder, so the request body and the local record change stay in step. A
 * caller creates the builder, chains setters, then reads the map for the body and the content
 * values for the local write.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateMyInfoDynamicFieldTask extends AppServerTask<UpdateMyInfoDynamicFieldTask.QueryParams, AppServerResJO> {
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * Local columns carried with the params; processQueryParams ignores them.
         */
        public ContentValues contentValues;
    }

    /**
     * dynamic option entry must be added after {@link #BodyJOBuilder} object is created
     */
    public static class BodyJOBuilder {
        /**
         * Keyed by server field names such as license_time, while values keep their Java types: an
         * int for sex and a List for interests.
         */
        private final Map<String, Object> mBodyJO = new HashMap<>();
        /**
         * Receives the same values as the map, but through local setters whose names differ from
         * the server keys; for example, licenseNumber fills driverID.
         */
        private final UserInfo.ContentValuesBuilder mContentValuesBuilder = new UserInfo.ContentValuesBuilder();

        /**
         * Returns the live map itself, so setters called after this still show up in it.
         */
        public Map<String, Object> getBodyJO() {
            return mBodyJO;
        }

        /**
         * Builds from whatever setters have run so far, so call it after the last setter.
         */
        public ContentValues getContentValues() {
            return mContentValuesBuilder.build();
        }

        /**
         * 头像(The value is url)
         */
        public BodyJOBuilder avatar(String value) {
            // The same url string goes to the body under avatar and to the local avatar path
            // column.
            mBodyJO.put("avatar", value);
            mContentValuesBuilder.putAvatarPath(value);
            return this;
        }

        /**
         * 昵称
         */
        public BodyJOBuilder nickname(String value) {
            mBodyJO.put("nickname", value);
            mContentValuesBuilder.putNickname(value);
            return this;
        }

        /**
         * 性别 0-保密 1-男 2-女
         */
        public BodyJOBuilder sex(int value) {
            // Stored as an int in both places; no range check is done, so any int passes through.
            mBodyJO.put("sex", value);
            mContentValuesBuilder.putSex(value);
            return this;
        }

        /**
         * 出生日期，格式为yyyy-MM-dd
         */
        public BodyJOBuilder birthday(String value) {
            mBodyJO.put("birthday", value);
            mContentValuesBuilder.putBirthday(value);
            return this;
        }

        /**
         * 2位省码
         */
        public BodyJOBuilder province(String value) {
            mBodyJO.put("province", value);
            // Server key province maps to the local province code column.
            mContentValuesBuilder.provinceCode(value);
            return this;
        }

        /**
         * 4位市码
         */
        public BodyJOBuilder city(String value) {
            mBodyJO.put("city", value);
            mContentValuesBuilder.cityCode(value);
            return this;
        }


        public BodyJOBuilder signature(String value) {
            mBodyJO.put("signature", value);
            mContentValuesBuilder.putSignature(value);
            return this;
        }

        /**
         * 驾龄,参考类型不定
         */
        public BodyJOBuilder licenseTime(String value) {
            // The server key is snake case while the local column goes through carLicenseTime; the
            // other license setters below follow the same split.
            mBodyJO.put("license_time", value);
            mContentValuesBuilder.carLicenseTime(value);
            return this;
        }

        /**
         * 驾证过期时间,参考类型不定
         */
        public BodyJOBuilder licenseExpireTime(String value) {
            mBodyJO.put("license_expire_time", value);
            mContentValuesBuilder.carLicenseExpireTime(value);
            return this;
        }


        /**
         * 驾照类型,参考类型不定
         */
        public BodyJOBuilder licenseType(String value) {
            mBodyJO.put("license_type", value);
            mContentValuesBuilder.carLicenseType(value);
            return this;
        }

        /**
         * 驾证编号,参考类型不定
         */
        public BodyJOBuilder licenseSn(String value) {
            mBodyJO.put("license_sn", value);
            mContentValuesBuilder.carLicenseSn(value);
            return this;
        }

        /**
         * 驾驶证号
         */
        public BodyJOBuilder licenseNumber(String value) {
            mBodyJO.put("license_number", value);
            // Server key license_number fills the local driverID column, not a car license column.
            mContentValuesBuilder.driverID(value);
            return this;
        }

        /**
         * 是否有效驾照
         */
        public BodyJOBuilder isLicenseValid(String value){
            // Kept as a String, not a boolean, in both the body and the local column.
            mBodyJO.put("is_license_valid",value);
            mContentValuesBuilder.isLicenseValid(value);
            return this;
        }

        /**
         * 真实姓名
         */
        public BodyJOBuilder realName(String value){
            mBodyJO.put("real_name",value);
            mContentValuesBuilder.realName(value);
            return this;
        }
        /**
         * 身份证信息
         */
        public BodyJOBuilder userIDCard(String value){
            // Sent under the server key id_card.
            mBodyJO.put("id_card",value);
            mContentValuesBuilder.userIDCard(value);
            return this;
        }

        public BodyJOBuilder backgroundUrl(String value){
            mBodyJO.put("background_url",value);
            mContentValuesBuilder.backgroundUrl(value);
            return this;
        }
        // 兴趣标签，本地以JSON字符串保存
        public BodyJOBuilder interestTag(List<Label> labels) {
            // The body gets the label list as is, while the local column needs one string, so the
            // list is turned into JSON here before it is stored.
            mBodyJO.put("interests", labels);
            String jsonStr = MyJsonUtils.beanToJson(labels);
            mContentValuesBuilder.labels(jsonStr);
            return this;
        }

        /**
         * Protected, so callers go through create() while subclasses can still extend the builder.
         */
        protected BodyJOBuilder() {

        }

        /**
         * Each call returns a fresh builder with an empty map, so builders are not shared between
         * requests.
         */
        public static BodyJOBuilder create() {
            return new BodyJOBuilder();
        }
    }
}
