/*
 * Searches public accounts by a text condition around a location, with sort, distance, type filter
 * and paging, and returns a list of PublicItem. processQueryParams puts every QueryParams field
 * into the request after the token data and timestamp. The request is flagged as needing a
 * checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPublicSearchTask extends AppServerTask<GetPublicSearchTask.QueryParams, GetPublicSearchTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create()
                                                          .putTokenData(queryParams.userId, queryParams.sessionId)
                                                          .putTimestamp()
                                                          .put("condition", queryParams.condition)
                                                          .put("lat", queryParams.lat)
                                                          .put("lng", queryParams.lng);
        paramBuilder.put("sort", queryParams.sort);
        paramBuilder.put("distance", queryParams.distance);
        paramBuilder.put("ptype", queryParams.ptype);
        // page and size are ints and are always put, so an unset pair goes out as 0 and 0; lat and
        // lng likewise default to 0.0.
        paramBuilder.put("page", queryParams.page).put("size", queryParams.size);
        return paramBuilder.build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {

        public String sessionId;
        public String userId;
        public String condition;
        public double lat;
        public double lng;
        public String sort;
        /**
         * sort, distance and ptype are strings that are passed through as given, with no check
         * here.
         */
        public String distance;
        public String ptype;
        public int page;
        public int size;
    }

    public static class ResJO extends AppServerResJO {

        public ArrayList<PublicItem> result;
    }
}
