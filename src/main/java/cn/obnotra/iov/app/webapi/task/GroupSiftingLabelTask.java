/*
 * Requests the label list used to filter group searches with a GET to
 * DiscoveryServerUrl.GROUP_LABELLIST, sending only uid and sid. The reply's result is read as a
 * list of GroupSiftLabel.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * 获取搜索标签筛选数据
 */
public class GroupSiftingLabelTask
        extends AppServerRequest<GroupSiftingLabelTask.QueryParams, Void, GroupSiftingLabelTask.ResJO> {

    public GroupSiftingLabelTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Request.Method.GET, DiscoveryServerUrl.GROUP_LABELLIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The reply's top-level result is the list itself rather than an object wrapping it, so
         * callers iterate result directly.
         */
        public ArrayList<GroupSiftLabel> result;
    }
}
