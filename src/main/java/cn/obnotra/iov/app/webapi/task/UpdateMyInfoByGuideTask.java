/*
 * Describes a checksummed call to the user-info update endpoint that carries a nickname, with only
 * user id, session id and a timestamp sent as query parameters. The nested body type can also turn
 * its nickname into content values for the local user record, so one object feeds both the request
 * and the local store.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class UpdateMyInfoByGuideTask extends AppServerTask<UpdateMyInfoByGuideTask.QueryParams, AppServerResJO> {

    /**
     * Fixed to true, so every call of this task asks for a checksum.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_USER_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(UpdateMyInfoByGuideTask.QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class BodyJO {

        /**
         * 昵称
         */
        public String nickname;

        /**
         * Builds content values that carry only the nickname set on this body.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putNickname(nickname)
                    .build();
        }
    }

    public static class QueryParams {
        /**
         * 用户id
         */
        public String userId;

        /**
         * token
         */
        public String sessionId;
    }
}
