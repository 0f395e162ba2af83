/*
 * Renames a track by POSTing a BodyJO of trace id, new name and an int type to the car server's
 * edit-track-name endpoint, with user and session ids as query parameters. The reply is parsed as
 * the base AppServerResJO, so only its common fields come back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class EditTrackNameTask extends AppServerRequest<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> {

    /**
     * Takes a MyAppServerTaskCallback and passes it straight to the superclass as the request's
     * callback.
     */
    public EditTrackNameTask(QueryParams queryParams, BodyJO bodyJO, MyAppServerTaskCallback<QueryParams, BodyJO,
            AppServerResJO> appServerTaskCallback) {
        super(Method.POST, CarAppServerUrl.EDIT_TRACK_NAME, queryParams, true, bodyJO, AppServerResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {

        public String traceid;
        public String name;
        public int type;
    }
}
