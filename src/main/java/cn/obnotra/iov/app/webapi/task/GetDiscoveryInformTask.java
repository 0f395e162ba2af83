/*
 * Posts a report about a discovery object to DiscoveryServerUrl.DISCOVERY_REPORT. The uid and sid
 * query parameters come from QueryParams, and the report itself goes in Body. The reply is read as
 * a plain AppServerResJO with no typed result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetDiscoveryInformTask extends AppServerRequest<GetDiscoveryInformTask.QueryParams, GetDiscoveryInformTask.Body, AppServerResJO> {

    public GetDiscoveryInformTask(QueryParams queryParams,
                                  Body body,
                                  AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        // This is the base constructor that also takes a body, passed between the true flag and
        // the response class.
        super(Method.POST, DiscoveryServerUrl.DISCOVERY_REPORT, queryParams, true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Body has no QueryParam annotations, so its fields are sent through the body argument, not
     * the query string.
     */
    public static class Body {

        public String objid;

        public String objclass;

        public int reportitemid;

        public String reportcontent;

    }
}
