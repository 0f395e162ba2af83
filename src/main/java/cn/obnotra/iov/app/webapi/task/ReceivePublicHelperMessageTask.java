/*
 * Requests a page of a public account's helper messages with a checksummed query. The query
 * carries token data, a timestamp, account and group ids, a start time, page number, page size and
 * sort order. Result items reuse ReceiveMessageTask's item type, so each one converts to a Message
 * the same way. QueryParams classifies a request as being for newer, older or latest messages,
 * based on the start time and sort order.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ReceivePublicHelperMessageTask extends AppServerTask<ReceivePublicHelperMessageTask.QueryParams, ReceivePublicHelperMessageTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("publicid", params.publicId)
                .put("gid", params.groupId)
                .put("start", params.startTime)
                .put("page", params.pageNum)
                .put("size", params.pageSize)
                .put("sort", params.queryOrder)
                .build();
    }

    public static final String QUERY_ORDER_ASC = "2"; // 从小到大
    public static final String QUERY_ORDER_DESC = "1"; // 从大到小

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem extends ReceiveMessageTask.ResJO.ResultItem {
            // 仅复用ReceiveMessageTask.ResJO.ResultItem
        }
    }

    public static class QueryParams {
        public String sessionId;
        public String userId;
        public String publicId;
        public String groupId;
        public Long startTime; // 消息时戳
        public String queryOrder;
        public Integer pageNum;
        public Integer pageSize;

        /**
         * True only for a positive start time with ascending order. For example, startTime 1000
         * with queryOrder "2" is a newer-message request, while the same time with "1" counts as
         * older.
         */
        public boolean isForNewMessage() {
            return startTime != null && startTime > 0 && QUERY_ORDER_ASC.equals(queryOrder);
        }

        public boolean isForOldMessage() {
            return startTime != null && startTime > 0 && QUERY_ORDER_DESC.equals(queryOrder);
        }

        // 未指定startTime时表示获取最新消息
        public boolean isForLatestMessage() {
            // Only a null start time counts. A start time of 0 or below matches none of the three
            // checks, and so does a positive one with any order other than the two constants.
            return startTime == null;
        }
    }
}
