/*
 * Describes a checksummed call to the chat server's unread-count update endpoint, with user id,
 * session id and timestamp as query parameters. The count itself sits in a separate body type that
 * processQueryParams does not read.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

public class UpdateUnreadMessageCountTask extends AppServerTask<UpdateUnreadMessageCountTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.UPDATE_UNREAD_MESSAGE_COUNT;
    }

    @Override
    public Map<String, String> processQueryParams(UpdateUnreadMessageCountTask.QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        /**
         * 用户id
         */
        public String userId;

        /**
         * token
         */
        public String sessionId;
    }

    /**
     * Count is a plain int; nothing here checks its range or sign.
     */
    public static class BodyJO{

        /**
         * 未读消息数量
         */
        public int count;
    }
}
