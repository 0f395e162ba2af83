/*
 * Updates the user's peldeno number and mirrors it locally: a POST to UPDATE_PELDENO_NO with uid
 * and sid query fields and a username body. As a ResponsePostProcessor, process receives the
 * request and its parsed reply; on success it saves the username through AppHelper's user data
 * under the request's uid, logs a failed save without throwing, and always returns the reply
 * unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class UpdatePeldenoNumTask extends AppServerRequest<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO> implements ResponsePostProcessor<UpdatePeldenoNumTask.QueryParams, UpdatePeldenoNumTask.BodyJO, AppServerResJO> {

    public UpdatePeldenoNumTask(QueryParams queryParams,
                               BodyJO body,
                               AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, UserAppServerUrl.UPDATE_PELDENO_NO, queryParams, true,
                body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {

        public String username;

        /**
         * Only username is written locally, and it is stored as the peldeno number.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putPeldenoNum(username)
                    .build();
        }
    }

    @Override
    public AppServerResJO process(EnhancedRequest<QueryParams, BodyJO, AppServerResJO> request, AppServerResJO tResult) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        // The local write happens only when the reply reports success, so a failed request leaves
        // stored user data untouched.
        if (tResult.isSuccess()) {
            //保存到数据库
            boolean save = appHelper.getUserInfoData().saveMyInfo(request.getQueryParams().userId, request.getBodyObject().toContentValues());
            if (!save) {
                // The exception is created only to give the log a stack trace; it is not thrown,
                // so the caller still gets tResult.
                Log.e("UpdatePeldenoNumTask", "", new RuntimeException("更新驾图号失败"));
            }
        }
        // Returned whether or not the save worked, so the reply passed on reflects the server's
        // result, not the local outcome.
        return tResult;
    }
    @Override
    public boolean throwProcessError() {
        return false;
    }
}
