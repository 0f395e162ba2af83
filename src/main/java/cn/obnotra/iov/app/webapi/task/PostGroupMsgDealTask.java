/*
 * Posts a bizid to a URL chosen by the caller, with the user and session ids in the query, and
 * decodes a result holding a string flag. Because the endpoint is a constructor argument, one
 * class serves any group-message action that shares this body and reply shape.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class PostGroupMsgDealTask extends
        AppServerRequest<PostGroupMsgDealTask.QueryParams, PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO> {

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String bizid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        public static class ResultItems {
            public String flag;
        }
    }

    public PostGroupMsgDealTask(QueryParams queryParams, BodyJO bodyJO, String action,
                                AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // action is used directly as the request URL.
        super(Method.POST, action, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

}
