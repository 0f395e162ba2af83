/*
 * Sends a GET request for a car series list to CommonDataServerUrl.GET_CAR_SERIES_LIST, with bid
 * and key as query parameters. The result is kept as a raw Gson JsonArray, not a typed list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.JsonArray;

public class GetCarSeriesListTask extends AppServerRequest<GetCarSeriesListTask.QueryParams, Void, GetCarSeriesListTask.ResJO> {

    public GetCarSeriesListTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {

        // The Void type argument means this GET request carries no body.
        super(Method.GET, CommonDataServerUrl.GET_CAR_SERIES_LIST, queryParams, true, ResJO.class, taskCallback);

    }

    public static class QueryParams {

        @QueryParam(key = "bid")
        public String bid;

        @QueryParam(key = "key")
        public String key;
    }

    final public static class ResJO extends AppServerResJO {

        /**
         * A JsonArray, so each caller has to read the elements itself. It is null if the reply has
         * no result.
         */
        public JsonArray result;
    }

}
