/*
 * Saves an app ordering: a POST to UPDATE_APP_LIST with uid and sid query fields and a body
 * holding a cid and a list of appids, answered with the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 *  应用排序
 */
public class UpdateAppListTask extends AppServerRequest<UpdateAppListTask.QueryParams,UpdateAppListTask.BodyJO ,AppServerResJO>{


    public UpdateAppListTask(QueryParams queryParams, BodyJO body,
                             AppServerTaskCallback<QueryParams, BodyJO,AppServerResJO> taskCallback) {

        super(Request.Method.POST, ApplicationOpenServerUrl.UPDATE_APP_LIST, queryParams,true,
                body,AppServerResJO.class, taskCallback);
    }

    public static class QueryParams{
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO{
        public String cid;
        /**
         * The list is sent as the caller built it; the class does not check for null, empty or
         * duplicate entries.
         */
        public List<String> appids;
    }

}
