/*
 * Works like the chat receipt request but targets the popup endpoint. It is a POST whose body
 * lists popup message ids under msglist, with uid and sid as query parameters. The reply is a
 * plain AppServerResJO handed straight to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class ConfirmPopupMsgReceivedTask extends
        AppServerRequest<ConfirmPopupMsgReceivedTask.QueryParams, ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO> {

    /**
     * @param bodyJO : { "msglist": [ "msgid1", ... "msgidN" ] }
     */
    public ConfirmPopupMsgReceivedTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, PopupAppServerUrl.GOT_POPUP_WINDOW, queryParams,
                true, bodyJO, AppServerResJO.class, callback);
    }

    public static class BodyJO {
        /**
         * Each string is one popup message id to confirm.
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
