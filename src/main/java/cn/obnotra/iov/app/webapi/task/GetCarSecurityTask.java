/*
 * Asks the app server for the security status of one car, identified by cid, with a checksum. The
 * query map holds token data, a timestamp and cid. The reply's result is a flat record of one cid
 * string and many int status fields. Gson fills each field from the JSON key of the same name.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.Map;

public class GetCarSecurityTask extends AppServerTask<GetCarSecurityTask.QueryParams, GetCarSecurityTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_SECURITY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // cid is the only parameter specific to this request. Everything else is session token
        // data and the timestamp.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("cid", params.cid)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        /**
         * Result implements Serializable but ResJO does not, so only the result object can be
         * passed on in serialized form.
         */
        public static class Result implements Serializable {
            public String cid;
            /**
             * Gson leaves an int field at 0 when its key is missing, so a reported 0 cannot be
             * told apart from an absent value in this field or in any int field below.
             */
            public int prk;
            public int fw;
            public int vst;
            public int lfl;
            public int lbl;
            public int rfl;
            public int rbl;
            public int wb;
            public int eh;
            public int brk;
            public int gprs;
            public int bul;
            public int oml;
            public int rl;
            public int air;
            public int hwl;
            public int ubh;

            public int lt;
            public int lbw;
            public int lbh;
            public int arm;
            public int lbd;
            public int dbw;
            public int mst;
            public int lfd;
            public int lfw;
            public int rt;
            public int rvm;
            /**
             * time is an int here, not a long as in the track and driver action tasks.
             */
            public int time;
            public int lst;
            public int bd;
            public int rbd;
            public int ffl;
            public int rfd;

            public int horn;
            public int sf;
            public int ows;
            public int atl;
            public int rbw;
            public int bfl;
            public int rfw;
        }
    }

}
