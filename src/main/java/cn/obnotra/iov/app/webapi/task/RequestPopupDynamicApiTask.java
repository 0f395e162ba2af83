/*
 * Issues a GET to a URL the caller supplies, using the caller's map as the query parameters, and
 * parses the response as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;

import java.util.Map;

public class RequestPopupDynamicApiTask extends AppServerRequest<Map<String, String>, Void, AppServerResJO> {
    /**
     * Nothing is added to the URL or the map here, so the caller decides every parameter.
     */
    public RequestPopupDynamicApiTask(String url, Map<String, String> queryParams, AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> cb) {
        super(Request.Method.GET,
                url,
                queryParams,
                true,
                AppServerResJO.class,
                cb);
    }
}
