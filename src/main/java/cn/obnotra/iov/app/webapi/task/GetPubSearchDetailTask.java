/*
 * Requests the services of one merchant id, with their tags, through the AppServerTask hooks;
 * needChecksum returns true. Result, Service and Tag are declared directly in the task rather than
 * inside ResJO. Even so, ResJO.result holds a merchantid and a service list, and each service
 * holds its own tag list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

//获取服务列表
public class GetPubSearchDetailTask extends AppServerTask<GetPubSearchDetailTask.QueryParams, GetPubSearchDetailTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH_DETAIL;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder paramBuilder = QueryParamBuilder.create();
        // Sends token data, a timestamp and merchantid; unlike GetPubSearchCategoryTask, no type
        // key is sent.
        return paramBuilder.putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp()
                .put("merchantid", queryParams.merchantid).build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        // uid : 用户 id
        public String userId;
        // sid: 用户会话 ID，来源于登录接口。
        public String sessionId;
        public String merchantid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public String merchantid;
        public ArrayList<Service> service;
    }

    public static class Service {
        public String serviceid;
        public String servicename;
        public ArrayList<Tag> tag;
    }

    public static class Tag {
        public String tagid;
        public String tagname;

    }

}
