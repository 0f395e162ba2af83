/*
 * Describes one app-server request that asks for the authorization options of a public account's
 * service. processQueryParams turns the query fields into request parameters, getUrl supplies the
 * endpoint, and the reply is parsed into ResJO. Returning true from needChecksum flags the request
 * as needing a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.Map;

public class GetPublicEmpowerTask extends AppServerTask<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO> {

    public static class QueryParams {
        public String sessionId;
        public String userId;
        public String serviceid;
        public String merchantid;
        public String cid;
    }

    @Override
    public String getUrl() {

        return PublicAppServerUrl.GET_PUBLIC_SEARCH_EMPOWER;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp();
        paramBuilder.put("merchantid", queryParams.merchantid);
        paramBuilder.put("serviceid", queryParams.serviceid);
        // cid is optional. It is added only when MyTextUtils.isNotEmpty accepts it; otherwise the
        // key is left out of the request instead of being sent with no value.
        if(MyTextUtils.isNotEmpty(queryParams.cid)){
            paramBuilder.put("cid", queryParams.cid);
        }
        return paramBuilder.build();
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result implements Serializable {

            public String serviceid;
            public String merchantid;
            public Car car;//需要先授权车辆的情况
            public JsonArray personal;//可以直接授权的情况

            public static class Car implements Serializable{

                public String plate;
                public String cid;
                public JsonArray items;
            }

        }
    }

    @Override
    public boolean needChecksum() {
        return true;
    }


}
