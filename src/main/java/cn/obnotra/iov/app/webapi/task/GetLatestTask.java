/*
 * Fetches the latest dynamics feed with a GET to the discovery server. Besides uid and sid, the
 * query carries a param string and a mid value. The reply holds a list of Dynamics, each pairing
 * an activity with a subject entity, together with a user info object and a param string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetLatestTask extends AppServerRequest<GetLatestTask.QueryParams, Void, GetLatestTask.ResJO> {

    public GetLatestTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, DiscoveryServerUrl.LATEST_NEWS, params, true, ResJO.class, cb);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The reply's Result also returns a string under the same name, param.
         */
        @QueryParam(key = "param")
        public String param;
        /**
         * Sent under the key mid, although the field is named friendUserId.
         */
        @QueryParam(key = "mid")
        public String friendUserId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }
    public static class Result{
        public List<Dynamics> dynamiclist;
        public UserInfoCommonResJo userinfo;
        public String param;
    }
    public static class Dynamics {
        public ActivityResJo activity;
        public TopicResJo subject;
    }
}
