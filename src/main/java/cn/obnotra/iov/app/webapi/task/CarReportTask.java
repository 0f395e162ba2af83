/*
 * Fetches car reports for a time range from CAR_REPORT. processQueryParams builds the query from
 * token data, a timestamp, cid, start and end, and needChecksum reports true. The reply's result
 * holds a list of ReportDayBean entries, one per day.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.List;
import java.util.Map;

/**
 * 车辆报告
 */
public class CarReportTask extends AppServerTask<CarReportTask.QueryParams, CarReportTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<ReportDayBean> days;
        }
    }

    /**
     * start and end are primitive longs, so an unset bound is sent as 0.
     */
    public static class QueryParams {
        public String sessionId;
        public String userId;
        public String cid;
        public long start;
        public long end;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT;
    }

    /**
     * Order is token data, timestamp, then cid, start and end, each under the key written here.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("start", queryParams.start)
                .put("end", queryParams.end)
                .build();
    }
}
