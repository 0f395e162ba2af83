/*
 * Defines the user app-server task for SET_PUSH_TYPE. needChecksum returns true, and
 * processQueryParams builds the token and timestamp query from the user and session ids. BodyJO
 * holds the push type as text and can copy it into ContentValues through
 * UserInfo.ContentValuesBuilder.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class SetMessagePushTypeTask extends AppServerTask<SetMessagePushTypeTask.QueryParams, 
AppServerResJO> { 

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String pushtype;

        /**
         * pushtype is already a String. String.valueOf leaves a set value unchanged but turns null
         * into the four-letter text "null".
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .newMessagePushType(String.valueOf(pushtype))
                    .build();
        }
    }

    public SetMessagePushTypeTask() {
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.SET_PUSH_TYPE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Builds a new map per call from the ids and a timestamp. A null queryParams throws
        // NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
