/*
 * Requests the chat user list for one public account, given by publicid, and parses each entry
 * into a MsgItem held by ResJO. processQueryParams adds the token data, a timestamp and publicid,
 * and the request is flagged as needing a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class GetPublicMessageListTask extends AppServerTask<GetPublicMessageListTask.QueryParams, GetPublicMessageListTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_CHAT_USERS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create()
                                                          .putTokenData(queryParams.userId, queryParams.sessionId)
                                                          .putTimestamp();
        paramBuilder.put("publicid", queryParams.publicid);
        return paramBuilder.build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;
        public String publicid;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<MsgItem> result;
    }

    /**
     * MsgItem is nested directly in the task, not inside ResJO. The JSON key new, a Java keyword,
     * is mapped to number.
     */
    public static class MsgItem {

        public long lasttime;
        @SerializedName("new")
        public int number;
        public String path;
        public String lastmsg;
        public String uname;
        public String uid;
        public String name;
        public String gid;
    }
}
