/*
 * Reports a wrongly detected crash by POSTing crash details to FAULT_PLAYBACK_WRONG_REPORT, with
 * sid and uid in the query string. The reply's result holds an id and a url string. The
 * constructor only forwards its arguments, with ResJO.class naming the reply type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class CarCrashWrongReportTask
		extends
		AppServerRequest<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO> {

	public CarCrashWrongReportTask(CarCrashWrongReportTask.QueryParams queryParams,
								   BodyJO bodyJO,
								   AppServerTaskCallback<QueryParams, BodyJO, ResJO> appServerTaskCallback) {

		// POST with a body. ResJO.class lets the parent build the reply that carries Result.
		super(Request.Method.POST,
				CarAppServerUrl.FAULT_PLAYBACK_WRONG_REPORT,
				queryParams,
				true,
                bodyJO,
                ResJO.class,
                appServerTaskCallback);
	}

    /**
     * time and crashType are primitives, so an unfilled report sends 0 for both rather than
     * leaving them out.
     */
    public static class BodyJO {
        public String cid;// CID
        public long time;//碰撞发生时间戳
        public String din;//车架号
        public int crashType;//后台对应的碰撞类型
        public String codeinteger;//当前错误的码
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    /**
     * Payload of a successful report: an id string and a url string.
     */
    public static class Result {

        public String id;
        public String url;
    }

	/**
	 * Common reply fields plus the Result above.
	 */
	public static class ResJO extends AppServerResJO {

		public Result result;
	}
}
