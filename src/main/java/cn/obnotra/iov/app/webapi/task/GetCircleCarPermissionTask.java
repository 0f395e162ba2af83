/*
 * Asks the app server, with a checksum, what a given car may do within a given group.
 * processQueryParams sends the carId field as cid and groupId as gid, together with token data and
 * a timestamp. The result describes the group and carries the car's rights as a CarPermission.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

public class GetCircleCarPermissionTask extends AppServerTask<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_CIRCLE_CAR_PERMISSION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // The map keys differ from the field names. carId goes out as "cid" and groupId as "gid",
        // so swapping the two fields would swap the ids on the wire.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("cid", params.carId)
                .put("gid", params.groupId)
                .build();
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;
        public String groupId;
        public String carId;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {

            public String gid;
            public String name;
            /**
             * num is a String here, whereas Circle.num in GetFocusCirclesTask is an int.
             */
            public String num;
            public String owner;
            public String gtype;

            /**
             * Parsed by Gson from the rights key into CarPermission; null if the key is absent.
             */
            public CarPermission rights;
        }
    }
}
