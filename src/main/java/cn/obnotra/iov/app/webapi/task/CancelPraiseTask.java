/*
 * Withdraws a like on a topic with a GET to TOPICS_ZAN_CANCEL. The object id, session id and user
 * id go as the query keys objid, sid and uid, and there is no request body. Only the common
 * AppServerResJO fields are read from the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/** 点赞取消 */
public class CancelPraiseTask extends AppServerRequest<CancelPraiseTask.QueryParams, Void, AppServerResJO> {

    /**
     * Every field is a query parameter, so the target object's id must be filled in here.
     */
    public static class QueryParams {
        // 对象ID
        @QueryParam(key = "objid")
        public String objectId;
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

    public CancelPraiseTask(QueryParams queryParams,AppServerTaskCallback<QueryParams, Void, AppServerResJO> appServerTaskCallback) {
        // GET form of the parent constructor: no body argument, matching the Void body type.
        super(Request.Method.GET,
                DiscoveryServerUrl.TOPICS_ZAN_CANCEL,
                queryParams,
                true,
                AppServerResJO.class,
                appServerTaskCallback);
    }
}
