/*
 * Posts new members for a group to the ADD_CIRCLE_MEMBER endpoint, then stores the returned group
 * locally and starts a refresh of its info and members before the reply reaches the callback. The
 * task is its own ResponsePostProcessor, so process runs on the parsed ResJO, and the nested
 * Result turns the reply into ContentValues for the group store.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class AddCircleMemberTask
		extends AppServerRequest<AddCircleMemberTask.QueryParams,
		AddCircleMemberTask.BodyJO, AddCircleMemberTask.ResJO>
		implements ResponsePostProcessor<AddCircleMemberTask.QueryParams, AddCircleMemberTask.BodyJO,
				AddCircleMemberTask.ResJO> {

	public AddCircleMemberTask(QueryParams params, BodyJO bodyJO,
			AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
		super(Method.POST, GroupAppServerUrl.ADD_CIRCLE_MEMBER, params, true,
				bodyJO, ResJO.class, taskCallback);
	}

	@Override
    public ResJO process(
            EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response)
            throws Throwable {

        AppHelper appHelper = AppHelper.getInstance();
        // The save uses the current user id from AppHelper, not the uid sent in the query, and is
        // keyed by the gid the server returned. A null result throws a NullPointerException out of
        // process.
        boolean saved = appHelper.getGroupData().saveGroupInfo(appHelper.getUserId(), response.result.gid,
				response.result.toContentValues());

        // A failed save is only logged, and the refresh below still runs.
        if (saved == false) {
            Log.e("AddCircleMemberTaskCallback", "保存群信息失败");
        }

		// This runs on every reply whatever the save returned, so local data is fetched again from
		// the server for the same gid.
		GroupWebService.getInstance().getGroupInfoAndMember(true, response.result.gid, new GetGroupInfoAndMemberTaskCallback());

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

	public static class BodyJO {

		public String gid;
		public ArrayList<RequestMembers> members;
	}

	public static class ResJO extends AppServerResJO {
		public Result result;

		public static class Result {

			public String gid;
			public String owner;
			public int gtype; /* 0:普通车群 1:官群*/
			public int num;

			/**
			 * Copies gid, owner and gtype into the builder, turning gtype into text so that 1
			 * becomes "1". The num field is not stored.
			 */
			public ContentValues toContentValues() {
				return new GroupInfo.ContentValuesBuilder()
						.groupId(gid)
						.groupType(String.valueOf(gtype))
						.ownerId(owner)
						.build();
			}

		}
	}
}
