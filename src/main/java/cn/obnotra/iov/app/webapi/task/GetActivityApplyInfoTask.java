/*
 * Fetches the participants of one activity by GET to the discovery server. The activity is picked
 * by actid, sent with the user and session ids as query parameters. The reply's result wraps an
 * ArrayList of ParticipantEntity under items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetActivityApplyInfoTask extends AppServerRequest<GetActivityApplyInfoTask.QueryParams, Void,
        GetActivityApplyInfoTask.ResJO> {

    public GetActivityApplyInfoTask(GetActivityApplyInfoTask.QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, GetActivityApplyInfoTask.ResJO>
                                            appServerTaskCallback) {
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_APPLY_INFO, queryParams, true, GetActivityApplyInfoTask.ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * A primitive long, so an unset actid is sent as 0.
         */
        @QueryParam(key = "actid")
        public long actid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        /**
         * The extra wrapper means callers read result.items. Either level stays null if the reply
         * omits it, since Gson leaves missing fields unset.
         */
        public static class ResultItems {
            public ArrayList<ParticipantEntity> items;
        }
    }
}
