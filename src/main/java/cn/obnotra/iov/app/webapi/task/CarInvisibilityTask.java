/*
 * Queries the car invisibility endpoint (CAR_INVISIBILITY) and reads the reply as the plain
 * AppServerResJO. processQueryParams sends only the user and session token data plus a timestamp,
 * and needChecksum reports true. The nested BodyJO describes a list of per-car entries, each with
 * a car id and a package end time.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class CarInvisibilityTask extends AppServerTask<CarInvisibilityTask.QueryParams, AppServerResJO> {

    /**
     * set is an ArrayList of Set entries, one per car.
     */
    public static class BodyJO {
        public ArrayList<Set> set;

        public static class Set {
            public String cid;  //汽车id
            public String end;  //隐身套餐结束时间
        }

    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_INVISIBILITY;
    }

    /**
     * Only token data and a timestamp are added, so QueryParams needs nothing beyond the two ids.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }
}
