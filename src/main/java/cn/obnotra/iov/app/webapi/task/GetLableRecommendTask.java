/*
 * Fetches label recommendations with a GET and stores their label items in shared preferences
 * before the reply reaches the callback. The class is both the request and its own
 * ResponsePostProcessor. In process it receives the parsed ResJO, saves result.items through
 * SharedPreferencesUtils with the application context, and returns the same object unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetLableRecommendTask extends AppServerRequest<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO>
        implements ResponsePostProcessor<GetLableRecommendTask.QueryParams, Void, GetLableRecommendTask.ResJO> {

    public GetLableRecommendTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> cb) {
        super(Method.GET, DiscoveryServerUrl.LABLE_RECOMMEND, queryParams, true, ResJO.class, cb);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO data) throws Throwable {
        // Saving is skipped when the reply or its result is null, so such a reply leaves the
        // stored labels as they were. A null items list inside a present result is still passed to
        // saveLabelList.
        if (data != null && data.result != null) {
            ArrayList<Items> labelList = data.result.items;
            SharedPreferencesUtils.saveLabelList(AppHelper.getInstance().getContext(), labelList);
        }
        return data;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public ArrayList<Items> items;
    }

    public static class Items {
        public String labname;
        public String labid;
        public String quote;
    }
}
