/*
 * Cancels a saved topic with a GET to TOPICS_COLLECT_CANCEL. The object id, session id and user id
 * all travel as query keys objid, sid and uid, and there is no body. The reply is the plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/** 收藏取消 */
public class CancelCollectTask extends AppServerRequest<CancelCollectTask.QueryParams, Void, AppServerResJO> {

    /**
     * All three fields go in the query string, so the object id must be set here; there is no body
     * to carry it.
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

    public CancelCollectTask(QueryParams queryParams,AppServerTaskCallback<QueryParams, Void, AppServerResJO> appServerTaskCallback) {
        // GET form of the parent constructor, with no body argument, which matches Void as the
        // body type.
        super(Request.Method.GET,
                DiscoveryServerUrl.TOPICS_COLLECT_CANCEL,
                queryParams,
                true,
                AppServerResJO.class,
                appServerTaskCallback);
    }
}
