/*
 * Posts a request to the car server to delete a navigation address, identified in the body by a
 * car id, a numeric id and a type code. The session goes in the query as uid and sid, and the
 * reply is read as the plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class DelNaviAddrTask
        extends AppServerRequest<DelNaviAddrTask.QueryParams, DelNaviAddrTask.BodyJO, AppServerResJO> {
    public DelNaviAddrTask(QueryParams queryParams, BodyJO reqBodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> wrapServerCallback) {
        super(Request.Method.POST, CarAppServerUrl.DEL_NAVI_ADDR, queryParams, true,
                reqBodyJO,
                AppServerResJO.class, wrapServerCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * id is a long and type an int, so an unset one stays at Java's default of 0 rather than null.
     */
    public static class BodyJO {
        public String cid;
        public long id;
        public int type;
    }

}
