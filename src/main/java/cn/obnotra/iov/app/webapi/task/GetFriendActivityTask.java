/*
 * Fetches friends' activities with a GET request to DiscoveryServerUrl.GET_FRIEND_ACTIVITY,
 * sending uid and sid from the annotated QueryParams fields. The reply is parsed into ResJO, whose
 * result wraps a list of ActivityEntity.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetFriendActivityTask extends AppServerRequest<GetFriendActivityTask.QueryParams, Void, GetFriendActivityTask.ResJO> {


    public GetFriendActivityTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, DiscoveryServerUrl.GET_FRIEND_ACTIVITY, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }


    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        /**
         * Adds one level of wrapping, so callers reach the list as result.items. Either part is
         * null when its key is missing from the reply.
         */
        public static class ResultItems {

            public ArrayList<ActivityEntity> items;
        }
    }
}
