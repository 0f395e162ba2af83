/*
 * Requests the newest dynamic of another user, named by fid, with a GET to
 * DiscoveryServerUrl.GET_NEW_DYNAMIC. The caller's own uid and sid go alongside fid, and the
 * reply's result carries only a list of picture paths.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * Fetches the newest dynamic (pictures) of user fid.
 */
public class GetUserNewDynamicTask
        extends AppServerRequest<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> {

    public GetUserNewDynamicTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, DiscoveryServerUrl.GET_NEW_DYNAMIC, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "fid")
        public String fid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The pictures of the newest dynamic.
             */
            public ArrayList<NewSpic> newspic;

            public static class NewSpic {
                /**
                 * Each entry holds only this path string; nothing in this class turns it into a
                 * full address.
                 */
                public String path;
            }
        }
    }
}
