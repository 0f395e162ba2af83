/*
 * Searches groups by a free-text condition. The user's uid and sid go as query parameters and the
 * condition goes in the POST body, and the reply's Result lists the matching groups as Items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Searches groups by condition.
 */
public class GetGroupListSearchTask
        extends AppServerRequest<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> {

    public GetGroupListSearchTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        super(Request.Method.POST, GroupAppServerUrl.GROUP_SEARCH, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String condition;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The groups found. Unlike GetGroupListTask's Items, these carry no role and implement
             * no Comparator, so they cannot be segmented or sorted the same way.
             */
            public ArrayList<Items> items;
        }

        /**
         * A group found. members and total are the member count and the member limit.
         */
        public static class Items {
            public String gid;
            public String gname;
            public String gdes;
            public String gpic;
            public String gnumber;
            /**
             * Both are strings, so parse them before comparing. For example, members "12" and
             * total "50" mean 12 of 50 places are taken.
             */
            public String members;
            public String total;
        }
    }
}
