/*
 * Describes a request for a merchant's service categories. getUrl names
 * PublicAppServerUrl.GET_SERVICE_CATEGORY, processQueryParams turns a QueryParams object into the
 * string map sent to the server, and needChecksum returns true. Unlike the annotation-driven
 * requests, the query keys here are set by hand through QueryParamBuilder. The decoded reply lands
 * in ResJO as a list of category items, each with a name, an instruct text and a url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

// 获得服务类型
public class GetServiceTypeTask
        extends AppServerTask<GetServiceTypeTask.QueryParams, GetServiceTypeTask.ResJO> {


    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String merchantid;
            public String type;
            public ArrayList<ResultItem> category;

            public static final class ResultItem {
                public String name;
                public String instruct;
                public String url;
            }
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
        public String type;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // QueryParams fields reach the query only through this chain, so a new field must also be
        // added here to be sent.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("merchantid", queryParams.merchantid)
                .put("type", queryParams.type)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_SERVICE_CATEGORY;
    }

}
