/*
 * Fetches a car's report tip with a GET to CAR_REPORT_TIP. The session id, user id and car id go
 * as the query keys sid, uid and cid, and there is no body. The reply's result is parsed into a
 * ReportTipData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class CarNewReportTipTask extends AppServerRequest<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> {

    /**
     * All three values are query parameters, and cid picks the car the tip is about.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
    }

    /**
     * Common reply fields plus the tip as ReportTipData.
     */
    public static class ResJO extends AppServerResJO {
        public ReportTipData result;
    }

    public CarNewReportTipTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> appServerTaskCallback) {
        // GET form of the parent constructor, with no body, matching the Void body type.
        super(Request.Method.GET,
                CarAppServerUrl.CAR_REPORT_TIP,
                queryParams,
                true,
                ResJO.class,
                appServerTaskCallback);
    }
}
