/*
 * Files a report against a group by POST. The uid and sid go in the query string and the report
 * details go in the JSON Body. The reply is read as a bare AppServerResJO, which has no result
 * field of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Reports (informs against) a group.
 */
public class GetGroupInformActivitesTask
        extends AppServerRequest<GetGroupInformActivitesTask.QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO> {

    public GetGroupInformActivitesTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        super(Request.Method.POST, GroupAppServerUrl.REPORT_GROUP, queryParams, true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Sent as given: the class neither fills in nor checks any of these fields before posting, and
     * reportid is an int while the others are strings.
     */
    public static class Body {
        public String id;
        public String reporttype;
        public String reason;
        public int reportid;
    }
}
