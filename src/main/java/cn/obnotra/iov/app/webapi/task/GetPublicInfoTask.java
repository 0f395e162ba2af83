/*
 * Requests the profile of one public account, identified by merchantid. processQueryParams adds
 * the user token data, a timestamp and the merchant id, and getUrl supplies the endpoint. The
 * reply's Result holds the account's descriptive, location and setting fields, and the request is
 * flagged as needing a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class GetPublicInfoTask extends AppServerTask<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO> {

    public static final class QueryParams {

        public String sessionId;
        public String userId;
        public String merchantid;
    }

    public static final class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result implements Serializable {

            public String merchantid;
            public String publicname;
            public String organization;
            /**
             * The JSON key public is a Java keyword, so it is mapped to publicNo.
             */
            @SerializedName("public")
            public String publicNo;
            public String logo;
            public String homepicture;
            public int isForce;
            public String authText;
            public String authUrl;
            public String mobile;
            public String des;
            public String province;
            public String city;
            public String address;
            /**
             * lat and lng are kept here as strings, as read from the reply, unlike the double
             * coordinates that the search and recommend requests send.
             */
            public String lat;
            public String lng;
            /**
             * Gson leaves photo and category null when the reply has no such key, so callers must
             * check them before iterating.
             */
            public String[] photo;
            public String[] category;
            public int notification;
            public int ptype;
            public int force;
            public String attention;
            public String tagcount;
            public int isDefault;
        }
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        QueryParamBuilder builder = QueryParamBuilder.create();
        builder.putTokenData(params.userId, params.sessionId)
               .putTimestamp()
               .put("merchantid", params.merchantid);
        return builder.build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_INFO;
    }
}
