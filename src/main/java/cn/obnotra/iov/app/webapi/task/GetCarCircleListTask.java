/*
 * Builds a checksummed request to the group server's car-circle list address. processQueryParams
 * adds token data from userId and sessionId, a timestamp and the cid, and the AppServerTask base
 * sends the map and reads the reply into ResJO. Result holds an int totalright and a list of
 * groups. Each group has gid, name, gpic and owner strings, an int gtype, a CarPermission rights
 * object and an int num.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.List;
import java.util.Map;

/**
 * 获取车圈列表
 */

public class GetCarCircleListTask extends AppServerTask<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO> {

    public static class QueryParams {

        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int totalright;
            /**
             * The list is whatever the reply carries and may be null or empty. Callers should
             * check it before iterating.
             */
            public List<ResultItem> groups;

            public static class ResultItem {
                public String gid;
                public String name;
                public String gpic;
                public String owner;
                public int gtype;
                public CarPermission rights;
                public int num;

            }
        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_CAR_CIRCLE_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // cid is put after the token data and timestamp and is passed as given. Nothing in this
        // method checks it for null.
        return QueryParamBuilder.create().
                putTokenData(queryParams.userId, queryParams.sessionId).
                putTimestamp().
                put("cid", queryParams.cid).
                build();
    }
}
