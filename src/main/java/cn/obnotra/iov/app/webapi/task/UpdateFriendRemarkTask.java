/*
 * Changes the remark for a friend: a checksummed task for FRIEND_REMARK that builds its query from
 * token data and a timestamp, while BodyJO holds the friendid and remark and can turn them into
 * ContentValues through UserInfo's builder.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

/**
 * 修改好友备注
 */
public class UpdateFriendRemarkTask extends AppServerTask<UpdateFriendRemarkTask.QueryParams, AppServerResJO> {

	@Override
	public boolean needChecksum() {
		return true;
	}

	@Override
	public String getUrl() {
		return UserAppServerUrl.FRIEND_REMARK;
	}

	@Override
	public Map<String, String> processQueryParams(QueryParams queryParams) {
		return QueryParamBuilder
				.create()
				.putTokenData(queryParams.userId, queryParams.sessionId)
				.putTimestamp()
				.build();
	}

	public static class BodyJO {
		public String friendid;
		public String remark;

		/**
		 * Passes friendid to putUserId and remark to putFriendRemark, so the values identify the
		 * friend rather than the current user.
		 */
		public ContentValues toContentValues() {
			return new UserInfo.ContentValuesBuilder().putUserId(friendid).putFriendRemark(remark).build();
		}
	}

	public static class QueryParams {
		public String userId;
		public String sessionId;
	}
}
