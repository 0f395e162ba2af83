/*
 * Posts a list of chat message ids to confirm their receipt, with uid and sid in the query string.
 * The body is the msglist array shown in the constructor's doc. The reply is a plain
 * AppServerResJO with no post-processing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class ConfirmMessageReceivedTask extends
        AppServerRequest<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO> {

    /**
     * @param bodyJO : { "msglist": [ "msgid1", ... "msgidN" ] }
     */
    public ConfirmMessageReceivedTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, ChatAppServerUrl.CONFIRM_MESSAGE_RECEIVED, queryParams, true, bodyJO, AppServerResJO.class,
                callback);
    }

    public static class BodyJO {
        /**
         * Each string is one message id, serialized as an element of the msglist array.
         */
        public ArrayList<String> msglist;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }
}
