/*
 * Posts a new group's name, picture, address, coordinates, city and initial members to the
 * group-creation endpoint. The reply's result gives the new group's id, number, type and a tip. No
 * post-processing happens, so nothing is cached locally.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class CreateGroupTask extends AppServerRequest<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO> {

    public CreateGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.GROUP_CREATE, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        // 用于验证用户权限和签名
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {

        public String gname;

        public String gpic;

        public String gaddress;

        /**
         * Latitude and longitude are primitive doubles, so unset values go out as 0.0.
         */
        public double glat;

        public double glng;

        public String citycode;

        public String cityname;

        public String glocation;

        public List<RequestMembers> members;

    }

    public static class ResJO extends AppServerResJO{
        public ResultItem result;

        /**
         * ResultItem is an inner class rather than a static nested one, so each instance belongs
         * to an enclosing ResJO.
         */
        public class ResultItem {
            public String gid;
            public String gnumber;
            public int gtype;
            public String tip;
        }
    }
}
