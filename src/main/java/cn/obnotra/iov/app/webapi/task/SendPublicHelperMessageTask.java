/*
 * Defines the app-server task for sending a message to the public helper. getUrl returns
 * PublicAppServerUrl.SEND_PUBLIC_HELPER_MESSAGE, needChecksum returns true, and processQueryParams
 * builds the query from the user and session ids. BodyJO lays out the message fields and matches
 * the chat send task's body, minus its gtype field.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

public class SendPublicHelperMessageTask extends AppServerTask<SendPublicHelperMessageTask.QueryParams,
                                                               AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {

        public int type;
        public int mtype;
        public String message;
        public String mid;//消息的唯一id
        public String gid;

    }

    public SendPublicHelperMessageTask() { }

    @Override
    public boolean needChecksum() { return true; }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.SEND_PUBLIC_HELPER_MESSAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
