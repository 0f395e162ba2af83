/*
 * Sends a POST to GroupAppServerUrl.INVITED_GROUP with uid and sid in the query and a Body naming
 * the group and the invited user ids. The reply carries a tip for the inviter.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Invites users into group gid.
 */
public class GroupInvitedTask
        extends AppServerRequest<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> {

    public GroupInvitedTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        // This constructor form carries a body, unlike the GET tasks. The shared type parameters
        // tie Body to the callback as well.
        super(Request.Method.POST, GroupAppServerUrl.INVITED_GROUP, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        /**
         * Holds plain uid strings, one per invitee, in the order given. The same uid given twice
         * is not removed here.
         */
        public String[] inviteids;

        /**
         * A user picked for the invitation; only uid is sent, in inviteids.
         */
        public static class Invited {
            public String uid;
        }
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Text shown to the inviter when the invitation went out.
             */
            public String tip;
        }
    }
}
