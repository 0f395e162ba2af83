/*
 * Fetches another user's profile from the app server and can flatten it into a ContentValues row
 * for the local user-info store. The task asks for a checksum, points at the other-user-info URL,
 * and turns QueryParams into query parameters: token data from userId and sessionId, a timestamp,
 * and the target id under "mid". The reply is mapped onto ResJO, whose Result holds the profile
 * fields, and Result.toContentValues builds the row through UserInfo.ContentValuesBuilder.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetFriendInfoTask extends AppServerTask<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_OTHER_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The builder chain sets the order: first the token pair, then the timestamp, then the
        // requested user's id under "mid".
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("mid", queryParams.friendId)
                .build();
    }


    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {

            public String uid;
            public String path;
            public String peldeno;
            public String mobile;
            public String nickname;
            public int lv;
            public String remark;
            public String signature;
            public int sex;
            public String birthday;
            public String province;
            public String city;
            public int privacy;
            public int friend;
            public int validate;
            public String background_url;
            public ArrayList<UserImage> albums;
            public String vip;
            public ArrayList<Label> interests;
            public ArrayList<UserCarData> cars;

            /**
             * Only some fields reach the row. albums and interests are stored as JSON text through
             * MyJsonUtils.beanToJson, privacy is stored as its decimal string (privacy 2 becomes
             * "2"), and cars is not written at all.
             */
            public ContentValues toContentValues() {
                return new UserInfo.ContentValuesBuilder()
                        .putUserId(uid)
                        .putAvatarPath(path)
                        .putPeldenoNum(peldeno)
                        .putMobileNum(mobile)
                        .putNickname(nickname)
                        .putFriendRemark(remark)
                        .putSignature(signature)
                        .putSex(sex)
                        .putBirthday(birthday)
                        .provinceCode(province)
                        .cityCode(city)
                        .permissionPrivacyInfo(String.valueOf(privacy))
                        .putIsFriend(friend)
                        .putFriendValidate(validate)
                        .backgroundUrl(background_url)
                        .objectData(MyJsonUtils.beanToJson(albums))
                        .personalVip(vip)
                        .labels(MyJsonUtils.beanToJson(interests))
                        .lv(lv)
                        .build();
            }
        }
    }


    public static final class QueryParams {
        public String userId;
        public String sessionId;
        /**
         * Id of the user whose profile is requested; processQueryParams sends it as "mid".
         */
        public String friendId;
    }
}
