/*
 * Loads the group labels to choose from. It is a GET carrying only the user's uid and sid, and its
 * reply lists the labels as GroupTeam beans.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * Fetches the group labels to choose from.
 */
public class GetGroupTagsTask
        extends AppServerRequest<GetGroupTagsTask.QueryParams, Void, GetGroupTagsTask.ResJO> {

    public GetGroupTagsTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, GroupAppServerUrl.FIND_GROUP_LABEL, queryParams, true, ResJO.class, taskCallback);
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
             * Declared as a List rather than an ArrayList like most list replies here, so only
             * List methods are available on it without a cast.
             */
            public List<GroupTeam> items;
        }
    }
}
