/*
 * Defines the group app-server task that sets which car messages a user receives. getUrl returns
 * GroupAppServerUrl.SET_CAR_MESSAGE_CONFIG, needChecksum returns true, and processQueryParams
 * builds the token and timestamp query. BodyJO names a group and a car, and it can list several
 * per-message settings in set.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class SetCarMessageConfigTask extends AppServerTask<SetCarMessageConfigTask.QueryParams, 
AppServerResJO> {  
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * One entry of the set list, pairing a message id with its receive status.
         */
        public static class Set {
            //消息id
            public String mid; 
            //消息状态，0为接收消息，-1为不接收消息
            public int status; 
        }

        /**
         *群组id
         */
        public String gid;
        public String cid; 
        /**
         *当更新多个消息配置时则需要填写set，单个消息不需要填写，类型为数组
         */
        public ArrayList<Set> set; 
    }

    public SetCarMessageConfigTask() {
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.SET_CAR_MESSAGE_CONFIG;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Builds a new map per call from userId, sessionId and a timestamp. A null queryParams
        // throws NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
