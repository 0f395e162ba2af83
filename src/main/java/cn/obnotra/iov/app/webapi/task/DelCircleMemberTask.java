/*
 * Sends a POST to the group server's circle-member deletion address, naming a group by gid and the
 * members to remove. A caller fills QueryParams with the uid and sid session values and a
 * ReqBodyJO, then passes both with a callback to the constructor; the reply is parsed as the plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class DelCircleMemberTask extends
        AppServerRequest<DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO, AppServerResJO> {

    /**
     * Fixes the method, URL and response class, so a caller supplies only the query values, the
     * body and the callback.
     */
    public DelCircleMemberTask(QueryParams queryParams, ReqBodyJO reqBody,
            AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> wrappedServerCallback) {
        super(Request.Method.POST, GroupAppServerUrl.DEL_CIRCLE_MEMBER, queryParams, true, reqBody,
                AppServerResJO.class, wrappedServerCallback);
    }

    public static final class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {

        public String gid;
        public ArrayList<Item> members;

        /**
         * Each Item names one member by mid together with its type code mtype; this class does no
         * filtering of duplicate or empty lists.
         */
        public static class Item {
            public String mid;
            public int mtype;
        }
    }
}
