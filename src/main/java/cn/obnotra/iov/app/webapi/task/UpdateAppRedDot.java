/*
 * Clears an app's red dot: a POST to UPDATE_APP_RED_DOT with uid and sid as query fields and a
 * body naming one cid and one appid; the reply is read as the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 应用	删除应用红点
 */
public class UpdateAppRedDot extends AppServerRequest<UpdateAppRedDot.QueryParams, UpdateAppRedDot.BodyJO, AppServerResJO> {

    public UpdateAppRedDot(QueryParams queryParams, BodyJO body,
                           AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {

        super(Request.Method.POST, ApplicationOpenServerUrl.UPDATE_APP_RED_DOT, queryParams, true,
                body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * One request covers a single appid, so clearing several apps takes one task per appid.
     */
    public static class BodyJO {
        public String cid;
        public String appid;
    }

}
