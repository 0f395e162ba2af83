/*
 * Runs a combined discovery search as a POST. Location, keyword, identity, paging and type go out
 * as annotated query parameters, and the distance and sort choices go in the body. The response
 * holds separate lists of car friends, groups, self-media columns, topics and activities.
 * Result.revertData only reads these lists and folds them into a new SearchAllData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.CarlooperResJo;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

public class SearchDiscoveryTask extends AppServerRequest<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> {

    public SearchDiscoveryTask(QueryParams params, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> cb) {
        // Uses the overload that takes both query params and a body, so the true argument sits
        // between them.
        super(Request.Method.POST,
                DiscoveryServerUrl.LIFE_SEARCH,
                params,
                true,
                body,
                ResJO.class,
                cb);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public List<CarlooperResJo> userlist;//车友列表
        public List<GroupResJo> grouplist;  //车群列表
        public List<PublicColumResJo> spslist; //自媒体列表
        public List<TopicResJo> subjectlist;//话题
        public List<ActivityResJo> activitylist;//车友活动
        /**
         * Builds a fresh SearchAllData on each call. Null or empty lists are skipped, so an empty
         * result yields an object whose lists hold only what SearchAllData starts with.
         */
        public SearchAllData revertData() {
            SearchAllData data = new SearchAllData();
            // Car friend and group entries are converted one by one through their own revertData,
            // and null entries are skipped; for example, a userlist of [a, null, b] adds two
            // converted items.
            if (userlist != null && !userlist.isEmpty()) {
                for (CarlooperResJo carlooper : userlist) {
                    if (carlooper != null) {
                        data.carlooperList.add(carlooper.revertData());
                    }
                }
            }
            if (grouplist != null && !grouplist.isEmpty()) {
                for (GroupResJo groupItem : grouplist) {
                    if (groupItem != null) {
                        data.groupList.add(groupItem.revertData());
                    }
                }
            }
            // Activities, topics and columns are added as they are with addAll, so null entries
            // inside these lists are kept, unlike in the converted lists above.
            if (activitylist != null && !activitylist.isEmpty()) {
                data.activeList.addAll(activitylist);
            }
            if (subjectlist != null && !subjectlist.isEmpty()) {
                data.topicList.addAll(subjectlist);
            }
            if (spslist != null && !spslist.isEmpty()) {
                data.mPublicInfoList.addAll(spslist);
            }
            return data;
        }
    }

    public static class QueryParams {
        /**
         * lng, lat, page and size are primitives, so each defaults to 0 when not set rather than
         * being absent.
         */
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "keyword")
        public String keyword;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
        @QueryParam(key = "type")
        public String type;
    }

    public static class BodyJO {
        public String ptype;
        public String distance; //服务距离
        public String sort;     //排序类型
    }
}
