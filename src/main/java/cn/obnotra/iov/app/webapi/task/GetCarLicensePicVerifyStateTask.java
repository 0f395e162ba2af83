/*
 * Reads whether a car's driving license picture has passed review. It is a GET with uid, sid and
 * cid as query parameters, and its reply carries a single integer state.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * Fetches the verify state of the driving license picture of a car.
 */
public class GetCarLicensePicVerifyStateTask
        extends AppServerRequest<GetCarLicensePicVerifyStateTask.QueryParams, Void, GetCarLicensePicVerifyStateTask.ResJO> {

    public GetCarLicensePicVerifyStateTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, CarAppServerUrl.GET_CAR_LICENSE_VERIFY_STATE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * The field is named carId, but it is sent under the query key cid.
         */
        @QueryParam(key = "cid")
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result wraps the single license_verify_state field.
         */
        public Result result;

        public static class Result {
            /**
             * 行驶证照片审核状态: 1 is verified.
             */
            public int license_verify_state;
        }
    }
}
