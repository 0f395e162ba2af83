/*
 * Transfers a team to another member: a POST to TRANSFER_TEAM with uid and sid query fields and a
 * body pairing the gid with the memberid, answered with the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 转移车队
 */
public class TransferGroupTask extends AppServerRequest<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO> {

    /**
     * Takes MyAppServerTaskCallback rather than the AppServerTaskCallback used by the other tasks
     * here, and passes it straight to the base constructor.
     */
    public TransferGroupTask(QueryParams queryParams, BodyJO body,
                             MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, CarAppServerUrl.TRANSFER_TEAM, queryParams,
                true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class BodyJO {
        public String gid;
        public String memberid;
    }

}
