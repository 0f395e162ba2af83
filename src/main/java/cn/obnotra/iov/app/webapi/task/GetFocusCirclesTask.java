/*
 * Fetches the groups the user follows with a GET request to GroupAppServerUrl.GET_FOCUS_CIRCLES.
 * The class also acts as its own ResponsePostProcessor. process goes through the parsed circles
 * and stores each one that has a non-empty gid through DbHelperGroup.saveGroupInfo, under the
 * app's current user id, then returns the same response object. Circle.toContentValues builds the
 * database row, and throwProcessError returns false.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class GetFocusCirclesTask extends AppServerRequest<GetFocusCirclesTask.QueryParams, Void, GetFocusCirclesTask.ResJO>
        implements ResponsePostProcessor<GetFocusCirclesTask.QueryParams, Void, GetFocusCirclesTask.ResJO> {

    public GetFocusCirclesTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(Method.GET, GroupAppServerUrl.GET_FOCUS_CIRCLES, queryParams, true, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        if (response != null && response.result != null) {
            // The user id is read once from AppHelper before the loop, not from
            // QueryParams.userId, so rows are stored under the user the app currently holds.
            String userId = AppHelper.getInstance().getUserId();
            for (Circle circle : response.result) {
                // Skips null entries and any circle whose gid is null or empty. gid is passed as
                // the group id to saveGroupInfo.
                if (circle != null
                        && circle.gid != null
                        && circle.gid.length() > 0) {

                    // A failed save is only logged. The loop goes on with the next circle and
                    // nothing is thrown, so one bad row does not stop the others.
                    if (!DbHelperGroup.saveGroupInfo(userId, circle.gid, circle.toContentValues())) {
                        Log.e("GetFocusCirclesCallback", "receiveMessage:更新群信息失败");
                    }
                }
            }
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Circle {
        public String gid;
        public String owner;
        public int num;
        public int type;
        public String name;

        /**
         * Copies gid, owner, type and name into the row; num is not included. type becomes text
         * through String.valueOf, so 2 is stored as "2".
         */
        public ContentValues toContentValues() {
            return new GroupInfo.ContentValuesBuilder()
                    .groupId(this.gid)
                    .ownerId(this.owner)
                    .groupType(String.valueOf(this.type))
                    .groupName(this.name)
                    .build();
        }

    }

    /**
     * result is null when the reply has no result key, and process checks for that.
     */
    public static class ResJO extends AppServerResJO {
        public ArrayList<Circle> result;
    }
}
