/*
 * Requests a car inspection report by POSTing a car id, a parms string and a list of mileage
 * readings to CAR_REPORT, with sid and uid in the query string. The reply's result is parsed into
 * a ReportDataBean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * 车辆检测报告
 */
public class CarNewReportTask extends AppServerRequest<CarNewReportTask.QueryParams, CarNewReportTask.Body, CarNewReportTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    /**
     * Body: cid selects the car, and rptcheck lists the mileage readings as RptData entries.
     */
    public static class Body {
        //汽车id
        public String cid;
        public String parms;

        public List<RptData> rptcheck ;
    }

    /**
     * One reading: t is the mileage time as a long, and m is the cumulative mileage as a double.
     */
    public static class RptData {
        /**
         * 里程时间
         */
        public long t ;

        /**
         * 累计里程
         */
        public double m ;


    }

    /**
     * Common reply fields plus the report as a ReportDataBean.
     */
    public static class ResJO extends AppServerResJO {
        public ReportDataBean result;
    }

    public CarNewReportTask(QueryParams queryParams,
                            Body body,
                          AppServerTaskCallback<QueryParams, Body, ResJO> appServerTaskCallback) {
        // POST with a body, and ResJO.class so the parent builds the ReportDataBean reply.
        super(Request.Method.POST,
                CarAppServerUrl.CAR_REPORT,
                queryParams,
                true,
                body,
                ResJO.class,
                appServerTaskCallback);
    }
}
