/*
 * Publishes an activity: a POST to TOGETHER_ACTIVITY carrying user and session ids as annotated
 * query fields and the activity's details in BodyJO, with the reply read as the base
 * AppServerResJO and no task-specific result type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 发布活动
 */
public class TogetherActivityTask extends AppServerRequest<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO> {

    public TogetherActivityTask(QueryParams queryParams, BodyJO body,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, DiscoveryServerUrl.TOGETHER_ACTIVITY, queryParams,
                true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;

    }

    /**
     * Unlike the body classes of the other tasks here, these fields also carry QueryParam
     * annotations, each keyed with its own field name.
     */
    public static class BodyJO {
        @QueryParam(key = "tuid")
        public String tuid;
        @QueryParam(key = "acttitle")
        public String acttitle;
        @QueryParam(key = "actpic")
        public String actpic;
        /**
         * actid is a primitive long and acttype a primitive int, so each defaults to 0 and cannot
         * be null.
         */
        @QueryParam(key = "actid")
        public long actid;
        @QueryParam(key = "acttype")
        public int acttype;
        @QueryParam(key = "orgid")
        public String orgid;
    }
}
