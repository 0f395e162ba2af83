/*
 * Defines the user app-server task behind UserAppServerUrl.VARIFY_FRIEND. needChecksum returns
 * true, and processQueryParams builds the token and timestamp query from the user and session ids.
 * BodyJO carries the friend's id for the request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class SetFriendRequestVerityTask extends AppServerTask<SetFriendRequestVerityTask.QueryParams, 
AppServerResJO> { 
    
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        /**
         *朋友的用户id
         */
        public String friendid; 
    }

    public SetFriendRequestVerityTask() {
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.VARIFY_FRIEND;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Each call makes a new map from putTokenData and putTimestamp. A null queryParams throws
        // NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
