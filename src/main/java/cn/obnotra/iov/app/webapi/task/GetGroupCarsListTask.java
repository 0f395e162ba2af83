/*
 * Loads the cars that belong to a group with a GET request keyed by uid, sid and gid. Each
 * returned Items entry is also its own Comparator and a ListSortUtils.Segmentor, so a list can be
 * split into segments by isauth and each segment sorted by pinyin. compare orders by car name and
 * falls back to the licence plate, and the segment methods supply the key values and their order.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.PinyinCompareUtils;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.Comparator;

public class GetGroupCarsListTask
        extends AppServerRequest<GetGroupCarsListTask.QueryParams, Void, GetGroupCarsListTask.ResJO> {


    public GetGroupCarsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, GroupAppServerUrl.FIND_GROUP_CARS, queryParams, true, ResJO.class, taskCallback);
    }


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "gid")
        public String gid;

    }

    public static class ResJO extends AppServerResJO {

        public Result result;


        public static class Result {
            public ArrayList<Items> items;

        }


        public static class Items implements Comparator<Items>, ListSortUtils.Segmentor<Items, Integer> {
            /****** 车辆验证成员的状态 ******/
            public static final int V_STATE_NO_VERIFY = 0x00;            //未验证
            public static final int V_STATE_VERIFY_ING = 0x01;            //验证中
            public static final int V_STATE_ALREADY_VERIFY = 0x02;        //已验证

            public String uid;
            public String cid;
            public String nickname;
            public String cpic;
            public String cname;
            public String ctype;
            public String cbrand;        //车辆品牌
            public String cbrandname;    //车辆品牌名称
            public String license;
            public String isonline;

            public int sex;
            public String remark;

            public int isauth;
            public int verify_state;

            // 有名称的按名称比较，没有名称的用车牌号代替
            @Override
            public int compare(Items lhs, Items rhs) {
                String left = lhs.cname;
                String right = rhs.cname;
                String leftPlate = lhs.license;
                String rightPlate = rhs.license;
                // A blank name is replaced by that side's plate before the pinyin compare. For
                // example, lhs cname "" with license "A123" against rhs cname "Bob" compares
                // "A123" with "Bob". When both names are blank, the two plates are compared.
                if (TextUtils.isBlank(left) && TextUtils.isBlank(right)) {
                    return PinyinCompareUtils.compare(leftPlate, rightPlate);
                } else if (TextUtils.isBlank(left) && !TextUtils.isBlank(right)) {
                    return PinyinCompareUtils.compare(leftPlate, right);
                } else if (!TextUtils.isBlank(left) && TextUtils.isBlank(right)) {
                    return PinyinCompareUtils.compare(left, rightPlate);
                } else {
                    return PinyinCompareUtils.compare(left, right);
                }
            }

            @Override
            public Integer[] getSegmentKeyValues() {
                // Segment order: items with isauth 1 come before items with isauth 0. Any other
                // isauth value matches neither listed key.
                return new Integer[]{1, 0};
            }

            @Override
            public Integer getSegmentKeyValue(Items element) {
                // Each item's segment is decided only by its isauth value.
                return element.isauth;
            }

        }
    }

}
