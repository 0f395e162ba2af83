/*
 * Fetches the status of all of the user's cars by GET, sending only the user and session ids. The
 * reply's result is a list of ResultItem, one per car. Each holds the car id, nickname, plate and
 * two int fields, acc and bind.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetAllCarStatusTask extends AppServerRequest<GetAllCarStatusTask.QueryParams, Void,
        GetAllCarStatusTask.ResJO> {

    public GetAllCarStatusTask(GetAllCarStatusTask.QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, GetAllCarStatusTask.ResJO>
                                       appServerTaskCallback) {
        super(Method.GET, CarAppServerUrl.GET_ALL_CAR_STATUS, queryParams, true, GetAllCarStatusTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }

    public static class ResJO extends AppServerResJO {
        public List<ResultItem> result;
    }

    /**
     * Nested in the task rather than in ResJO, so other code refers to it as
     * GetAllCarStatusTask.ResultItem.
     */
    public static class ResultItem {

        public String cid;
        public String nickname;
        public String plate;
        public int acc;
        public int bind;


    }
}
