/*
 * Requests a user's information within one car group with a GET to
 * GroupAppServerUrl.FIND_USER_AUTHORITY, sending session, user and group id from the annotated
 * QueryParams. The reply is decoded into a Result with the group's id, name, remind and focus
 * values and a list of Cars. Each car carries its own CarPermission rights, an overallright
 * string, and the owner's nickname and remark.
 */
package cn.obnotra.iov.app.webapi.task;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

// 获取用户在车辆群组中的信息
public class GetUserCarGroupMessageTask extends
        AppServerRequest<GetUserCarGroupMessageTask.QueryParams, Void, GetUserCarGroupMessageTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public String name;
            public String remind;
            public String focus;
            public ArrayList<Cars> cars;

            public static class Cars {
                public String cid;
                public String cpic;
                public String dtype;
                public String plate;
                public String overallright;
                public String nickname;
                public String remark;
                public CarPermission rights;

                /**
                 * Prefers remark and falls back to nickname when remark is null or empty; for an
                 * empty remark and nickname "driver" it returns "driver". nickname is returned as
                 * is, so the result can still be null or empty.
                 */
                public String getCarOwnerName() {
                    return TextUtils.isEmpty(remark) ? nickname : remark;
                }
            }
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public GetUserCarGroupMessageTask(QueryParams queryParams,
                                      AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, GroupAppServerUrl.FIND_USER_AUTHORITY, queryParams,
                true, ResJO.class, taskCallback);
    }
}
