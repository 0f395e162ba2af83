/*
 * Posts license images for one vehicle to the car server's upload endpoint, with uid and sid from
 * the annotated query fields. The body carries the vehicle id and the image urls, and the reply is
 * the shared base response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class UploadCarLicenseTask extends AppServerRequest<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> {

    public UploadCarLicenseTask(final QueryParams queryParams,
                                final BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> responseListener) {
        super(Method.POST, CarAppServerUrl.UPLOAD_CAR_LICENSE, queryParams, true, bodyJO, AppServerResJO.class, responseListener);
    }

    public static class QueryParams {
        /**
         * 用户id
         */
        @QueryParam(key = "uid")
        public String userId;

        /**
         * token
         */
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * license_url is a single string that holds a JSON array, so several urls must be serialized
     * into it first; the field name matches the server key.
     */
    public static class BodyJO {
        /**
         * 车辆id
         */
        public String cid;

        /**
         * jsonArray
         */
        public String license_url;
    }
}
