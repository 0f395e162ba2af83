/*
 * Declares a POST request to DiscoveryServerUrl.SHARE_REQ that asks for share content. Besides uid
 * and sid, the query names the shared object by objid, sharetype and objtype. The body carries a
 * Collections item, and the reply's result gives title, content, url, pic and smscontent.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ShareRequestTask
        extends AppServerRequest<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "objid")
        public String objid;

        /**
         * sharetype and objtype are ints, so any left unset default to 0 rather than being absent.
         */
        @QueryParam(key = "sharetype")
        public int sharetype;

        @QueryParam(key = "objtype")
        public int objtype;

    }

    public static class BodyJO {
        public Collections data;
    }

    /**
     * Adds result to the base response fields. ResJO.class is passed to the base request so it
     * matches the callback's response type.
     */
    public static class ResJO extends AppServerResJO {

        public ResultItem result;

        public static class ResultItem {
            public String title;
            public String content;
            public String url;
            public String pic;
            public String smscontent;
        }
    }

    public ShareRequestTask(QueryParams queryParams,
                            BodyJO body,
                            AppServerTaskCallback<QueryParams, BodyJO, ResJO> responseCallback) {

        super(Method.POST, DiscoveryServerUrl.SHARE_REQ, queryParams, true,
                body, ResJO.class, responseCallback);

    }

}
