/*
 * Posts a raw JSON string body to the customized-data update endpoint, with the user id, session
 * id, longitude and latitude as query parameters. As a post-processor, it takes the reply's result
 * map, serializes it back to JSON with nulls kept, and passes that text to CustomizedUtil to
 * refresh local data. The reply is then returned unchanged for the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.Map;

public class PostCustomizedTask extends
        AppServerRequest<PostCustomizedTask.QueryParams, String,
                PostCustomizedTask.ResJO> implements ResponsePostProcessor<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        /**
         * A raw Map, so any set of keys the server returns is carried through to the local
         * refresh.
         */
        public Map result;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "lat")
        public double lat;
    }

    public PostCustomizedTask(QueryParams queryParams, String bodyStr, AppServerTaskCallback<QueryParams, String, ResJO> taskCallback) {
        super(Method.POST, CommonDataServerUrl.UPDATE_CUSTOMIZED_DATA, queryParams, true, bodyStr, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, String, ResJO> request, ResJO response) throws Throwable {
        // When the reply or its result is null, the refresh is skipped and the reply is still
        // returned, so no error is raised.
        if (response != null && MyObjectUtils.isAllNotNull(response, response.result)) {
            // Keeping nulls means keys with null values stay in the JSON handed to the refresh.
            String customizedJson = MyJsonUtils.beanToJsonSerialzeNulls(response.result);
            CustomizedUtil.getInstance().refreshLocalData(customizedJson);
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
