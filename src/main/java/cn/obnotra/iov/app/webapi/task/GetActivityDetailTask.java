/*
 * Fetches one activity's detail by GET from the discovery server, selected by actid and acttype
 * with user and session ids. The result is parsed straight into an ActivityEntity. It sends the
 * same query fields as GetActivityIntroTask and parses into the same entity type; only the
 * endpoint differs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetActivityDetailTask extends AppServerRequest<GetActivityDetailTask.QueryParams, Void,
        GetActivityDetailTask.ResJO> {

    public GetActivityDetailTask(GetActivityDetailTask.QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, GetActivityDetailTask.ResJO> appServerTaskCallback) {
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_DETAIL, queryParams, true, GetActivityDetailTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * Both actid and acttype are primitives, so unset values hold 0 rather than null.
         */
        @QueryParam(key = "actid")
        public long actid;
        @QueryParam(key = "acttype")
        public int acttype;
    }

    public static class ResJO extends AppServerResJO {
        public ActivityEntity result;
    }
}
