/*
 * Fetches the user's favourites with a GET to the discovery server, sending the user and session
 * ids as uid and sid. The reply is parsed into ResJO, whose result carries the channel display
 * fields and a list of MusicInfo entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetKplayFavouriteListTask extends AppServerRequest<GetKplayFavouriteListTask.QueryParams, Void, GetKplayFavouriteListTask.ResJO> {

    public GetKplayFavouriteListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET,  DiscoveryServerUrl.KPLAY_USER_FAVOURITE, queryParams, true,
                ResJO.class, callback);
    }


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Top-level reply. The payload sits in result, beside the common fields inherited from
     * AppServerResJO.
     */
    public static class ResJO extends AppServerResJO {
        public Result result;
    }
    public static class Result{
        public String channelpath;
        public String middleimage;
        public String topimage;
        public String channelid;
        public String bg;
        public String cname;
        /**
         * The favourite tracks, held as a concrete ArrayList of MusicInfo.
         */
        public ArrayList<MusicInfo> audioes;
    }
}
