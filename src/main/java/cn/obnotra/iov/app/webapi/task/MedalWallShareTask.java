/*
 * Describes a medal-wall share request to the framework through overrides rather than a
 * constructor: a fixed URL, a checksum flag and a query map. The query map holds token data built
 * from the user id and session id, plus a timestamp. The reply carries share fields such as url,
 * title, content, picture and SMS text.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class MedalWallShareTask extends AppServerTask<MedalWallShareTask.QueryParams, MedalWallShareTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
            public String title;
            public String content;
            public String pic;
            public String smscontent;
        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.MEDAL_WALL_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // A fresh map is built on each call, so the timestamp reflects the moment the query is
        // assembled.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

}
