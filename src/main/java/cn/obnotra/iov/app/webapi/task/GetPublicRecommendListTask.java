/*
 * Asks for recommended public accounts near a location, sending the user token data, a timestamp
 * and the lat and lng coordinates. The reply is a list of PublicItem in ResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPublicRecommendListTask extends AppServerTask<GetPublicRecommendListTask.QueryParams, GetPublicRecommendListTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_RECOMMEND;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp();
        paramBuilder.put("lat", queryParams.lat).put("lng", queryParams.lng);
        return paramBuilder.build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;
        /**
         * lat and lng are primitive doubles, so if the caller never sets them they stay 0.0 and
         * are still passed to the builder.
         */
        public double lat;
        public double lng;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<PublicItem> result;
    }
}
