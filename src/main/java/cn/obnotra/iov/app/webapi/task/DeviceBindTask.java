/*
 * Binds a device to a car. It posts the device identifiers din and dsn, an isAuth flag and the
 * car's cid, then, as its own ResponsePostProcessor, writes the outcome into the local car-info
 * store. process takes the user id from the query and the cid from the body, converts the server's
 * result into ContentValues and calls saveCarInfo. A failed save is only logged, and the parsed
 * response is still returned to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.database.table.CarInfoTable;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class DeviceBindTask extends
        AppServerRequest<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO>
        implements ResponsePostProcessor<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, DeviceBindTask.ResJO> {

    public DeviceBindTask(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> wrapServerCallback) {
        super(Request.Method.POST, CarAppServerUrl.DEVICE_BIND, queryParams, true, body,
                ResJO.class, wrapServerCallback);
    }

    @Override
    public ResJO process(
            EnhancedRequest<QueryParams, BodyJO, ResJO> request,
            ResJO responseObject) throws Throwable {

        // The record to update is picked by the pair of the request's uid and the body's cid, so
        // these must match the car that was bound.
        AppHelper appHelper = AppHelper.getInstance();

        // 更改车信息的数据库
        boolean result = appHelper.getCarData().saveCarInfo(
                request.getQueryParams().userId,
                request.getBodyObject().cid,
                responseObject.result.toContentValues());
        // A false save result is logged rather than thrown, so the caller still gets the server's
        // answer even when the local record was not updated.
        if (!result) {
            Log.e("unBindDevice", "更新车信息失败");
        }
        return responseObject;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public String dtype;

            /**
             * Builds values with bind status "1" and the device type taken from dtype; these are
             * the only two columns this task sets. A null dtype goes into the builder as it
             * stands.
             */
            public ContentValues toContentValues() {
                ContentValues values = new CarInfoTable.ContentValuesBuilder()
                        .carDeviceBindStatus("1")
                        .carDeviceType(dtype)
                        .build();
                return values;
            }

        }
    }

    public static class BodyJO {
        public String din;
        /**
         * isAuth is an int, so when it is left unset it is sent as Java's default of 0.
         */
        public String dsn;
        public int isAuth;
        public String cid;
    }
}
