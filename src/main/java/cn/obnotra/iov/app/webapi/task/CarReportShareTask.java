/*
 * Fetches share content for a car report from CAR_REPORT_SHARE. processQueryParams sends only the
 * user and session token data plus a timestamp, and needChecksum reports true. The reply's result
 * holds the title, content, picture, url, id and an SMS text for sharing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class CarReportShareTask extends AppServerTask<CarReportShareTask.QueryParams, CarReportShareTask.ResJO> {

    public static class BodyJO {
        public long start;
        public String cid;
        public int type;
    }

    /**
     * Share payload: content, title, pic, url, id and smscontent are all plain strings.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            public String content;

            public String title;

            public String pic;

            public String url;

            public String id;

            public String smscontent;
        }
    }

    public static class QueryParams {
        public String sessionId;
        public String userId;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT_SHARE;
    }

    /**
     * Token data and a timestamp only; no report fields are put in the query here.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
