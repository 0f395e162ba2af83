/*
 * Fetches the user's coupons and gifts by GET. QueryParams adds a type filter to uid and sid, and
 * ResjO takes result as a bare list of PrivilegeInfo rather than a nested object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PrivilegeInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 查询用户的所有优惠券
 */
public class QueryUserAwardTask extends AppServerRequest<QueryUserAwardTask.QueryParams, Void,
    QueryUserAwardTask.ResJo> {
    
    public QueryUserAwardTask(QueryParams queryParams,
                              MyAppServerGetTaskCallback<QueryParams, ResJo> callback) {
        // 0 = GET
        super(Method.GET, UserAppServerUrl.GET_USER_AWARD_DESC, queryParams, true, ResJo.class, callback);
    }
    
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        
        @QueryParam(key = "sid")
        public String sessionId;
        
        //优惠类型：-1:自定义全部优惠(有无都返回) 0:返回所有标签, 1:T-BOX优惠, 2:微信公众号赠品, 3:微信公众号优惠券
        @QueryParam(key = "type")
        public String type;
    }
    
    public static class ResJo extends AppServerResJO {
        public ArrayList<PrivilegeInfo> result;
    }
}
