/*
 * Fetches the members of one group. It is a GET with uid, sid and the group id, and the reply
 * lists the members as the shared Member bean rather than as a nested class of this task.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Fetches the members of a group.
 */
public class GetGroupMemberTask
        extends AppServerRequest<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> {

    public GetGroupMemberTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_MEMBERS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "gid")
        public String groupId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Member here is the shared group bean, not GetGroupTeamMemberListTask.ResJO.Member;
             * the two are separate types.
             */
            public ArrayList<Member> items;
        }
    }
}
