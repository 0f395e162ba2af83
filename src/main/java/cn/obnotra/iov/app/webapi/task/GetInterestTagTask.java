/*
 * Fetches the interest tags offered to the user. It is a GET carrying only uid and sid, and its
 * reply nests the tag list one level deeper than most replies here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Fetches the interest tags the user can choose from.
 */
public class GetInterestTagTask
        extends AppServerRequest<GetInterestTagTask.QueryParams, Void, GetInterestTagTask.ResJO> {

    public GetInterestTagTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, UserAppServerUrl.GET_INTEREST_TAG, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The list sits at result.result, a field named result inside Result. Each Tag gives
             * an id and a name.
             */
            public ArrayList<Tag> result;

            public static class Tag {
                public String id;
                public String name;
            }
        }
    }
}
