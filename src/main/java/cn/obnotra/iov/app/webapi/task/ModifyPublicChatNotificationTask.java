/*
 * Posts a merchant id and an int state to the public-chat notification endpoint, with the user and
 * session ids as query parameters, and hands the plain AppServerResJO reply to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ModifyPublicChatNotificationTask extends
        AppServerRequest<ModifyPublicChatNotificationTask.QueryParams,
                ModifyPublicChatNotificationTask.BodyJO, AppServerResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Both body fields are sent as given, and this class makes no checks on the merchant id or the
     * state value.
     */
    public static class BodyJO {
        public String merchantid;
        public int state;
    }

    public ModifyPublicChatNotificationTask(QueryParams queryParams, BodyJO bodyJO,
                                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, PublicAppServerUrl.MODITY_PUBLIC_CHAT_NOTIFICATION,
                queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }
}
