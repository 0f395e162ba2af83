/*
 * Posts a request to the group server's EXIT_CARS_GROUP address to take a list of cars out of a
 * group. The group is given by gid, and each car is wrapped in a Car object that holds its cid.
 * The session values go in the query, and the reply is read as AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * {@link cn.obnotra.iov.app.webapi.url.GroupAppServerUrl#EXIT_CARS_GROUP}
 */
public class DeleteCarsGroupTask extends
        AppServerRequest<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO> {

    public DeleteCarsGroupTask(QueryParams queryParams, Body body,
            AppServerTaskCallback<QueryParams, Body, AppServerResJO> wrapServerCallback) {
        super(Request.Method.POST, GroupAppServerUrl.EXIT_CARS_GROUP, queryParams, true, body,
                AppServerResJO.class, wrapServerCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * cids is a list of Car objects rather than bare strings, so every id sits in its own object
     * under the field cid.
     */
    public static class Body {
        public ArrayList<Car> cids;
        public String gid;

        public static class Car {
            public String cid;
        }
    }
}
