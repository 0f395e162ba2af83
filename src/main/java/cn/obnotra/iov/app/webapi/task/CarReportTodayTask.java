/*
 * Fetches today's report for one car from CAR_REPORT_TODAY. The query is token data, a timestamp
 * and cid, and needChecksum reports true. The reply's result is a single ReportDayBean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class CarReportTodayTask extends AppServerTask<CarReportTodayTask.QueryParams, CarReportTodayTask.ResJO> {

    /**
     * Unlike a range query, result is one ReportDayBean, not a list.
     */
    public static class ResJO extends AppServerResJO {
        public ReportDayBean result;
    }

    public static class QueryParams {
        public String sessionId;
        public String userId;
        public String cid;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT_TODAY;
    }

    /**
     * Token data, then timestamp, then cid.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }
}
