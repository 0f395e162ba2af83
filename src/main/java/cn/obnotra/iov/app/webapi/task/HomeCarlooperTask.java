/*
 * Loads one page of the carlooper home list with a POST to DiscoveryServerUrl.CAR_FRIEND_ACTIVITY.
 * The query carries user, session, search type, paging time, refresh flag and position, and the
 * body is the filter text. The reply is read into HomeCarlooperListResJo, whose revertData turns
 * the tagged entries into the objects the adapter shows.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.CarlooperResJo;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.app.webapi.entity.PopularizeResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the carlooper home list. The body is the filter, already turned into a JSON string, and
 * the reply mixes carloopers, groups and popularize entries in one list.
 */
public class HomeCarlooperTask
        extends AppServerRequest<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO> {

    public HomeCarlooperTask(QueryParams queryParams, String body,
            AppServerTaskCallback<QueryParams, String, ResJO> taskCallback) {
        // The body type is String, so the caller must pass the filter already serialized.
        super(Request.Method.POST, DiscoveryServerUrl.CAR_FRIEND_ACTIVITY, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * The code of CarLooperFilter.CarlooperSearchType.
         */
        @QueryParam(key = "type")
        public int type;

        /**
         * timeParam of the last loaded item; empty on a first load.
         */
        @QueryParam(key = "time")
        public String time;

        /**
         * 1 on a first load or refresh, 0 when the next page is fetched.
         */
        @QueryParam(key = "isfresh")
        public int isfresh;

        /**
         * lat and lng are doubles, so a position that was never set holds 0.0.
         */
        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        public HomeCarlooperListResJo result;
    }

    public static class HomeCarlooperListResJo {
        public List<CarfriendItem> carfriendlist;

        /**
         * Converts each entry by its type into the object the list adapter shows. Null entries and
         * entries without data of their type are skipped.
         */
        public List<Object> revertData() {
            // A new list is built on each call, so it is never null and callers may change it. An
            // absent carfriendlist gives an empty list.
            List<Object> list = new ArrayList<>();
            if (carfriendlist == null) {
                return list;
            }
            for (CarfriendItem item : carfriendlist) {
                if (item == null) {
                    continue;
                }
                // Each entry must match both its type and the filled slot. For example, the
                // entries {1, user u}, null, {2, no group} and {3, popularize p} yield
                // [u.revertData(), p.revertData()], in input order.
                if (item.type == CarfriendItem.TYPE_USER && item.user != null) {
                    list.add(item.user.revertData());
                } else if (item.type == CarfriendItem.TYPE_GROUP && item.group != null) {
                    list.add(item.group.revertData());
                } else if (item.type == CarfriendItem.TYPE_POPULARIZE && item.popularize != null) {
                    list.add(item.popularize.revertData());
                }
            }
            return list;
        }
    }

    public static class CarfriendItem {
        public static final int TYPE_USER = 1;          //车友
        public static final int TYPE_GROUP = 2;         //车群
        public static final int TYPE_POPULARIZE = 3;    //推广

        /**
         * Decides which of the three slots below is read. An entry whose type is not 1, 2 or 3 is
         * dropped by revertData.
         */
        public int type;
        public CarlooperResJo user;
        public GroupResJo group;
        public PopularizeResJo popularize;
    }
}
