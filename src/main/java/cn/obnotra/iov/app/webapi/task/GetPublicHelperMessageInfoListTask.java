/*
 * Fetches the list of public-account message summaries for the signed-in user. The request carries
 * only the token data and a timestamp. Each reply item offers helpers that format its last message
 * and its time for display.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class GetPublicHelperMessageInfoListTask extends AppServerTask<GetPublicHelperMessageInfoListTask.QueryParams, GetPublicHelperMessageInfoListTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp();
        return paramBuilder.build();
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;

    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<ResultItem> result;

        public static class ResultItem {

            public String message;
            public String path;
            public String uname;
            /**
             * The JSON keys public and new are Java keywords, so SerializedName maps them onto
             * these fields.
             */
            @SerializedName("public")
            public String publicNum;//公众号id
            @SerializedName("new")
            public int unreadMessageCount;
            public String publicid;
            public long time;
            public String publicname;

            /**
             * Joins sender and message with a full-width colon and turns either null into an empty
             * string. For example, uname A and message hi give A：hi, and both null give just the
             * colon.
             */
            public String getLastMsgDisplayString() {
                return (uname==null ? "" : uname) + "：" + (message==null ? "" : message);
            }

            /**
             * time is passed unchanged to TimeUtils.getHomeDisplayTime, which produces the
             * formatted text.
             */
            public String getTimeDisplayString() {
                return TimeUtils.getHomeDisplayTime(time);
            }
        }
    }
}
