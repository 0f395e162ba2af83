/*
 * Requests the car message configuration for one car and one group from the app server, with a
 * checksum. processQueryParams turns QueryParams into a string map that holds a timestamp, the
 * user and session token data, cid and gid. The reply is parsed into ResJO. Its result pairs a
 * list of groups of switches with one overall setting.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetCarMessageConfigTask extends AppServerTask<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO> {

    /**
     * Returns true on every call, which tells the AppServerTask base that this request needs a
     * checksum. How the checksum is built is left to that base.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.CAR_MESSAGE_CONFIG_V32;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // cid and gid are passed on as given, so what a null value does is up to
        // QueryParamBuilder.
        return QueryParamBuilder.create()
                .putTimestamp()
                .putTokenData(params.userId, params.sessionId)
                .put("cid", params.cid)
                .put("gid", params.gid)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public String gid;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public List<Group> group;
            public Overall overall;

            public static class Group implements Serializable {
                /**
                 * The JSON key is "switch", which is a Java keyword, so SerializedName maps it
                 * onto mSwitchList for Gson.
                 */
                @SerializedName("switch")
                public List<Switch> mSwitchList;

                public static class Switch implements Serializable {
                    public String root;
                    public String path;
                    public String des;
                    public Child child;

                    public static class Child implements Serializable {
                        /**
                         * A Child holds another Child, so the chain can nest to any depth. It ends
                         * where the JSON has no child, which leaves this field null.
                         */
                        public Child child;

                        public String des;
                        public int status;
                        public String mna;
                        public String mid;
                    }
                }
            }

            /**
             * Holds the same mna, status and mid trio as a Child, but for the config as a whole.
             */
            public static class Overall {
                public String mna;
                public int status;
                public String mid;
            }
        }
    }
}
