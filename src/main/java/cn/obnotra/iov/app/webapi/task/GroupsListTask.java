/*
 * Requests one page of the groups the user has joined with a GET to DiscoveryServerUrl.GROUP_LIST.
 * Paging works by copying the reply's Result.param into QueryParams.param of the next call, while
 * labelid and isfresh are sent with every call.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * 获取已加入群组列表. isfresh 1 asks the server to refresh, 0 uses its cache.
 */
public class GroupsListTask
        extends AppServerRequest<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> {

    public GroupsListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, DiscoveryServerUrl.GROUP_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "labelid")
        public String labelid;

        @QueryParam(key = "param")
        public String param;

        @QueryParam(key = "isfresh")
        public int isfresh;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The groups on this page, each read as a GroupResJo.
             */
            public List<GroupResJo> grouplist;
            /**
             * Cursor to send back as param for the next page.
             */
            public String param;
        }
    }
}
