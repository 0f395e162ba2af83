/*
 * Declares a POST request to CarAppServerUrl.NEAR_PROMPT_SHARE that fetches share content for a
 * near prompt between two subscribers. The body holds self and target as SubScriberInfo. The
 * reply's result carries content, url, pic, smscontent, title, id and an image with width, height
 * and path. The constructor passes ResJO.class so the base request and the callback agree on the
 * response type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.data.SubScriberInfo;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

public class TeamNearPromptShareTask
        extends AppServerRequest<TeamNearPromptShareTask.QueryParams,
        TeamNearPromptShareTask.BodyJO, TeamNearPromptShareTask.ResJO> {

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public SubScriberInfo self;
        public SubScriberInfo target;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * ResultItem and IMG both implement Serializable. IMG must do so too, because serializing
         * a ResultItem also writes its img field, and a non-serializable one would throw
         * NotSerializableException.
         */
        public static class ResultItem implements Serializable {
            public String content;
            public String url;
            public String pic;
            public String smscontent;
            public String title;
            public String id;
            public IMG img;

            public static class IMG implements Serializable {
                public int w;
                public int h;
                public String path;
            }
        }
    }

    public TeamNearPromptShareTask(QueryParams queryParams,
                                   BodyJO body,
                                   AppServerTaskCallback<QueryParams, BodyJO, ResJO> responseCallback) {

        super(Method.POST, CarAppServerUrl.NEAR_PROMPT_SHARE,
                queryParams, true, body, ResJO.class, responseCallback);
    }
}
