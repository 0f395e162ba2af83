/*
 * Holds the request setup shared by both crash playback queries. A subclass supplies only its URL
 * and its query-parameter type, and this class issues a GET whose reply is parsed into ResJO. The
 * request is also its own ResponsePostProcessor, so process runs on each parsed reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.condition.faultRevert.CrashNode;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.List;

/**
 * Base of the two crash playback queries (by time and by share id). Both answer with the same
 * ResJO, so callers read the crash nodes the same way whichever query ran.
 */
public abstract class GetCarFaultPlayBackBaseTask<QueryParamsT>
        extends AppServerRequest<QueryParamsT, Void, GetCarFaultPlayBackBaseTask.ResJO>
        implements ResponsePostProcessor<QueryParamsT, Void, GetCarFaultPlayBackBaseTask.ResJO> {

    protected GetCarFaultPlayBackBaseTask(String url, QueryParamsT queryParams,
            AppServerTaskCallback<QueryParamsT, Void, ResJO> taskCallback) {
        // Fixes the GET method and ResJO.class for every subclass, so the two playback queries
        // differ only in URL and query parameters.
        super(Request.Method.GET, url, queryParams, true, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParamsT, Void, ResJO> request, ResJO outputData)
            throws Throwable {
        // No post-processing is done: the parsed reply is returned exactly as it came in.
        return outputData;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int crashType;
            public String din;
            public List<CrashNode> items;
        }
    }
}
