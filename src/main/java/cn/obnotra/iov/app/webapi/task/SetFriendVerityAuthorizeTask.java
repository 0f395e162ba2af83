/*
 * Defines the user app-server task for SET_AUTHORIZE_SWITCH, which sets how friend requests are
 * handled. needChecksum returns true, and processQueryParams builds the token and timestamp query
 * from the user and session ids. BodyJO holds the authorize choice and can also turn it into
 * ContentValues through UserInfo.ContentValuesBuilder.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class SetFriendVerityAuthorizeTask extends AppServerTask<SetFriendVerityAuthorizeTask.QueryParams, 
AppServerResJO> { 
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        /**
         *1为接收加好友请求（需要验证），2为允许任何人请求（不需要验证），3为拒收加好友请求
         */
        public int authorize;

        /**
         * Passes authorize to putFriendValidate unchanged, so the ContentValues keep the same 1 to
         * 3 codes as the body.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putFriendValidate(authorize)
                    .build();
        }
    }

    public SetFriendVerityAuthorizeTask() {
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.SET_AUTHORIZE_SWITCH;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Builds a fresh map per call from the ids and a timestamp. A null queryParams throws
        // NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
