/*
 * Cancels a subscription reminder by POSTing a group id and one TeamSubscribeRelation to
 * CANCEL_REMIND_SUBSCRIBE, with sid and uid in the query string. The reply's result carries a list
 * of TeamSubscribeRelation entries, so the caller receives relations in the same shape it sent.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class CancelNearRemindTask extends AppServerRequest<CancelNearRemindTask.QueryParams, CancelNearRemindTask.BodyJO, CancelNearRemindTask.ResJO> {
    /**
     * Reply shape: the common fields plus result.relation, an ArrayList of relations.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<TeamSubscribeRelation> relation;
        }
    }

    /**
     * Body: gid names the group, and object is the single relation being cancelled.
     */
    public static class BodyJO {
        public String gid;
        public TeamSubscribeRelation object;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public CancelNearRemindTask(QueryParams queryParams,
                               BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> appServerTaskCallback){
        // POST with a body, and ResJO.class so the parent builds the reply with its relation list.
        super(Request.Method.POST,
                GroupAppServerUrl.CANCEL_REMIND_SUBSCRIBE,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                appServerTaskCallback);
    }
}
