/*
 * Builds a checksum-flagged query for the PUBLIC_BELONGED_JUMP endpoint by overriding
 * AppServerTask hooks instead of passing arguments to a constructor. processQueryParams turns the
 * QueryParams holder into the query map, and the reply is read into ResJO.Result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 判断后台是否有该公众号或该公众号是否关注
 */
public class PublicBelongTask extends AppServerTask<PublicBelongTask.QueryParams, PublicBelongTask.ResJO> {
    
    @Override
    public boolean needChecksum() {
        return true;
    }
    
    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_BELONGED_JUMP;
    }
    
    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data from userId and sessionId goes in first, then a timestamp, then cid and
        // category; a null queryParams throws NullPointerException on the first field read.
        return QueryParamBuilder.create()
            .putTokenData(queryParams.userId, queryParams.sessionId)
            .putTimestamp()
            .put("cid", queryParams.cid)
            .put("category", queryParams.category)
            .build();
    }
    
    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public int category;
    }
    
    public static class ResJO extends AppServerResJO {
        public Result result;
    }
    
    public static class Result {
        public String publicname;
        public String merchantid;
        public String gid;
        public String logo;
        public String type;
        public String ptype;
        public int publicexist;//1存在 0不存在
        /**
         * The JSON key public is a Java keyword, so the field needs another name, and Gson maps it
         * back through this annotation.
         */
        @SerializedName("public")
        public String publicNo;
        public String auth;
        public int attention;//1关注 0未关注(默认)
    }
}
