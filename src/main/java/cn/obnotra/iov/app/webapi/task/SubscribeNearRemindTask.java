/*
 * Declares a POST request to GroupAppServerUrl.REMIND_SUBSCRIBE that subscribes to near reminders
 * within a group. The body names the group gid and the target by objectid and objectidtype, and
 * the reply's result lists TeamSubscribeRelation entries. The caller supplies the query, body and
 * callback, and ResJO.class is passed so the base request and the callback share a response type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class SubscribeNearRemindTask extends  AppServerRequest<SubscribeNearRemindTask.QueryParams,
                                     SubscribeNearRemindTask.BodyJO,
                                     SubscribeNearRemindTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String objectid;
        public String objectidtype;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Starts as null until assigned, so check it for null before iterating, as well as for
             * empty.
             */
            public ArrayList<TeamSubscribeRelation> relation;
        }
    }

    public SubscribeNearRemindTask(QueryParams queryParams,
                                  BodyJO body,
                                  AppServerTaskCallback<QueryParams, BodyJO, ResJO> responseCallback) {
        super(Method.POST, GroupAppServerUrl.REMIND_SUBSCRIBE,
                queryParams, true, body, ResJO.class, responseCallback);
    }


}
