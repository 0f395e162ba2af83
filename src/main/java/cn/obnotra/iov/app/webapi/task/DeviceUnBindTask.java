/*
 * Unbinds a device from a car. It posts the car's cid together with a mobile number and a verify
 * value, and on a successful reply it updates the local car-info store. process returns early for
 * a failed reply; otherwise it builds ContentValues and calls saveCarInfo with the uid from the
 * query and the cid from the body. A failed save is logged, and the response still goes to the
 * callback.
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

public class DeviceUnBindTask extends
        AppServerRequest<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO>
        implements ResponsePostProcessor<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> {


    public DeviceUnBindTask(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> wrapServerCallback) {
        super(Request.Method.POST, CarAppServerUrl.DEVICE_UNBIND, queryParams, true, body,
                AppServerResJO.class, wrapServerCallback);
    }

    /**
     * Writes bind status "2" once the server reports success; a refused unbind is returned
     * untouched. Only the request's uid and cid choose the record.
     */
    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request,
            AppServerResJO responseObject) throws Throwable {
        if (!responseObject.isSuccess()) {
            return responseObject;
        }

        // Reached only after a successful reply. The values carry the bind-status column alone,
        // unlike DeviceBindTask, which also records the device type.
        AppHelper appHelper = AppHelper.getInstance();

        // 更改车信息的数据库
        ContentValues carContentValues = new CarInfoTable.ContentValuesBuilder()
                .carDeviceBindStatus("2")
                .build();
        boolean result = appHelper.getCarData().saveCarInfo(
                request.getQueryParams().userId,
                request.getBodyObject().cid,
                carContentValues);
        // A false result means the local record may still show the old status; it is logged rather
        // than thrown, and the server's reply is returned either way.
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

    public static class BodyJO {
        public String cid;
        public String mobile;
        public String verify;
    }
}
