/*
 * Requests the kplay channel list with a GET to DiscoveryServerUrl.KPLAY_LIST, sending user,
 * session, city code and province code from QueryParams, and reads the reply's result as a
 * KMusicLst. The class also serves as its own response post-processor, and its process step passes
 * the parsed reply on unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Fetches the kplay channel list for the city.
 */
public class GetKPlayListTask
        extends AppServerRequest<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO>
        implements ResponsePostProcessor<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> {

    public GetKPlayListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // No body goes with this GET, so the constructor form without one is used. ResJO.class
        // names the type the reply is read into.
        super(Request.Method.GET, DiscoveryServerUrl.KPLAY_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO outputData)
            throws Throwable {
        // Returns the parsed reply as it is; nothing is filtered, checked or replaced here.
        return outputData;
    }

    @Override
    public boolean throwProcessError() {
        // Answers false. process above never throws, so this answer only matters if process is
        // changed to throw.
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "city_code")
        public String city_code;

        @QueryParam(key = "province_code")
        public String province_code;
    }

    public static class ResJO extends AppServerResJO {
        public KMusicLst result;
    }
}
