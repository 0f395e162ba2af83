/*
 * Fetches the groups the user belongs to and gives each element what a sort and ListSortUtils need
 * to order them. A GET with uid and sid returns Result.items. Items then serves as the Comparator,
 * ordering by gname through PinyinCompareUtils, and as the Segmentor, grouping by role in the
 * fixed key order 3, 2, 1.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Fetches the groups the user has joined.
 */
public class GetGroupListTask
        extends AppServerRequest<GetGroupListTask.QueryParams, Void, GetGroupListTask.ResJO> {

    public GetGroupListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, GroupAppServerUrl.MY_GROUP_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Items> items;
        }

        /**
         * Items is both the list element and its own Comparator and Segmentor: groups are split by
         * role (群主 3, 管理员 2, 成员 1, in that order) and sorted by name within a role.
         */
        public static class Items implements Comparator<Items>, ListSortUtils.Segmentor<Items, Integer> {
            public String gid;
            public String gname;
            public String gpic;
            public String gnumber;
            public int gtype;
            /**
             * 群身份：1-普通群员,2-管理员,3-群主
             */
            public int role;

            @Override
            public int compare(Items lhs, Items rhs) {
                // Uses only lhs and rhs and never this, so any Items instance can act as the
                // comparator for the whole list.
                return PinyinCompareUtils.compare(lhs.gname, rhs.gname);
            }

            @Override
            public Integer[] getSegmentKeyValues() {
                // A fresh array is built on every call, and its order is the segment order. A role
                // outside 3, 2 and 1 matches none of these keys.
                return new Integer[]{3, 2, 1};
            }

            @Override
            public Integer getSegmentKeyValue(Items element) {
                // For example, an Items with role 2 yields key 2 and so falls in the second
                // segment, after the group owners.
                return element.role;
            }
        }
    }
}
