/*
 * Defines the app-server task for sending a chat message. getUrl points at
 * ChatAppServerUrl.SEND_MESSAGE, needChecksum returns true, and processQueryParams turns the
 * caller's user and session ids into query parameters. BodyJO groups the message fields that go
 * with the call.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

public class SendMessageTask extends AppServerTask<SendMessageTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {

        public int type;
        public int mtype;
        public String message;
        public String mid;
        public String gid;
        public int gtype;

    }

    public SendMessageTask() { }

    @Override
    public boolean needChecksum() { return true; }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.SEND_MESSAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
