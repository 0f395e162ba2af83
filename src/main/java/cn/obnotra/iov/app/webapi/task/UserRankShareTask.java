/*
 * Requests a share record for a user's ranking from the car server, with token data and a
 * timestamp as checksummed query parameters. The response result holds a share record id and the
 * url of the page the share opens. The body type carries the vehicle id, a data range type and a
 * date.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class UserRankShareTask extends AppServerTask<UserRankShareTask.QueryParams, UserRankShareTask.ResJO>{

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.USER_RANK_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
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

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Both fields are read from the reply's result object.
         */
        public static class Result {
            /**
             * share Detail记录字符串
             */
            public String id;

            /**
             * 分享点开后的H5页面
             */
            public String url;
        }
    }

    /**
     * type holds the digit as a String, for example "2", not an int; the unit of date is not fixed
     * here.
     */
    public static class BodyJO {

        /**
         * 车辆id
         */
        public String cid;

        /**
         * 数据类型 1:昨天数据, 2七天数据
         */
        public String type;

        /**
         * 日期
         */
        public long date;
    }
}
