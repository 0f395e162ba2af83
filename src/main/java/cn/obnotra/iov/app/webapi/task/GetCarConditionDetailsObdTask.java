/*
 * Requests OBD details for one car using the AppServerTask pattern. getUrl returns
 * CarAppServerUrl.GET_CAR_DETAILS_OBD, processQueryParams builds token data, a timestamp and cid,
 * and needChecksum asks for a checksum. The reply's result reuses
 * GetCarConditionTask.CommonData.OBDData instead of a class of its own, so any change to that
 * class changes what this task parses.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class GetCarConditionDetailsObdTask extends AppServerTask<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public GetCarConditionTask.CommonData.OBDData result;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETAILS_OBD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Same key order as GetCarCircleListTask: token data, then timestamp, then cid. cid is
        // passed without a null check.
        return QueryParamBuilder.create().
                putTokenData(queryParams.userId, queryParams.sessionId).
                putTimestamp().
                put("cid", queryParams.cid).
                build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
