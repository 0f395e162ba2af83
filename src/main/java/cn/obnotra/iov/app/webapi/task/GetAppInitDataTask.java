/*
 * Builds one request to the common-data server's app-init address. The AppServerTask base gets the
 * address from getUrl, the query map from processQueryParams and whether to add a checksum from
 * needChecksum, then reads the reply into ResJO. ResJO.Result groups the values returned at app
 * start: a PublicConfigureInfo list, a boolean, a Secretary record, a string array and a boxed
 * Integer.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 获取App初始化数据
 */

public class GetAppInitDataTask extends AppServerTask<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    /**
     * Both ids go straight into putTokenData. Nothing here checks them for null or blank, so the
     * caller must fill them before the task runs.
     */
    public static final class QueryParams {

        public String userId;
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result implements Serializable {
            public ArrayList<PublicConfigureInfo> publicstick;
            public boolean bindpublic;
            public Secretary secretary;
            public String[] voice;
            /**
             * This is a boxed Integer, so it can hold null where an int would hold 0. Callers must
             * check it for null before unboxing it.
             */
            public Integer libaoinsurancerefresh;
        }

        public static class Secretary implements Serializable {
            public String id;
            public String gid;
            public String path;
            public String name;
        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_APP_INIT_DATA;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().
                putTokenData(queryParams.userId, queryParams.sessionId).
                putTimestamp().
                build();
    }
}
