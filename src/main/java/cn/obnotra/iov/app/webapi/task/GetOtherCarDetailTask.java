/*
 * Loads the detail view of another user's car, given a car id and group id, with a GET to the car
 * app server. Result adds helpers over the raw fields: isBind and Rights.isGPSOn turn integer
 * flags into booleans. getDisplayName picks the name to show and reaches into AppHelper for a
 * fallback string resource.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.mitenix.peldeno3.R;

public class GetOtherCarDetailTask extends
        AppServerRequest<GetOtherCarDetailTask.QueryParams, Void, GetOtherCarDetailTask.ResJO> {

    public GetOtherCarDetailTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_OTHER_CAR_HOME_DETAIL, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        // sid: 用户会话 ID，来源于登录接口。
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String carId;
        // gid 群组 ID
        @QueryParam(key = "gid")
        public String groupId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String cid;
            public String nickname;
            public String owernick;
            public String plate;
            public String model; // 品牌
            public String dtype; // 车系
            public String hfuel;//排量
            public String path;//  车头像
            /**
             * Only exactly 1 counts as bound; 0, 2 or any other value returns false.
             */
            public int bind;// 是否是车主绑定的车辆 1:是  其他否
            public boolean isBind() {
                return bind == 1;
            }

            public Rights rights;

            /**
             * Tries nickname first, then plate, then the user_car_no_display_name_string resource.
             * An empty nickname with plate "A123" gives "A123". It needs AppHelper's context to be
             * available whenever it is called.
             */
            public String getDisplayName() {
                String name;
                if (MyTextUtils.isNotEmpty(nickname)) {
                    name = nickname;
                } else {
                    name = plate;
                }
                // Tests the chosen name, not nickname, so when nickname was empty and plate is
                // empty too, the localized placeholder is used.
                if (!MyTextUtils.isNotEmpty(name)) {
                    name = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
                }
                return name;
            }

            public static final class Rights {
                // 是否允许查看 GPS，1 为允许
                public int gps;
                public int status;
                // 是否允许查看路线
                public int rtrace;
                // 是否允许查看历史轨迹
                public int htrace;

                /**
                 * Any gps value other than 1 returns false. rtrace and htrace have no such helper
                 * and stay raw ints.
                 */
                public boolean isGPSOn() {
                    return gps == 1;
                }

            }
        }
    }

}
