/*
 * Sends a checksummed request to the public service that names a service, a merchant and a service
 * type, alongside token data and a timestamp. ResJO declares no fields of its own, so only the
 * base response fields are available.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

public class ReqMsgServerTask extends AppServerTask<ReqMsgServerTask.QueryParams, ReqMsgServerTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.REQ_MSG_SERVER;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("serviceid", params.serviceid)
                .put("merchantid", params.merchantid)
                .put("servicetype", params.servicetype)
                .build();
    }

    public static class ResJO extends AppServerResJO {

    }

    public static class QueryParams {
        public String serviceid;
        public String merchantid;
        /**
         * A primitive int, so it always carries a value, 0 when unset, unlike the String ids,
         * which may be null.
         */
        public int servicetype;
        public String userId;
        public String sessionId;
    }
}
