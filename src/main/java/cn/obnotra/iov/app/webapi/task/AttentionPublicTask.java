/*
 * Follows a public account by POSTing the body to the ATTENTION_PUBLIC URL, with the session and
 * user ids in the query string, and expects back a result holding a gid. The class is also its own
 * ResponsePostProcessor. Once the reply object is built, process starts a fresh request for the
 * followed public-account list and hands the reply back unchanged. The constructor's callback is
 * typed on the same query, body and response classes.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class AttentionPublicTask
		extends
		AppServerRequest<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>
		implements
		ResponsePostProcessor<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> {

	/**
	 * Query-string fields, sent under the annotation keys sid and uid rather than the Java field
	 * names.
	 */
	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
	}

	/**
	 * Body fields. isAuth is a primitive int, so it is 0 when the caller leaves it unset, while
	 * the String fields stay null.
	 */
	public static class BodyJO {
		public String attention;
		public String type;
		public String merchantid;
		public int isAuth;
	}

	/**
	 * Reply shape: the common AppServerResJO fields plus a result object carrying a single gid
	 * string.
	 */
	public static class ResJO extends AppServerResJO {
		public Result result;

		public static class Result {
			public String gid;
		}
	}

	public AttentionPublicTask(AttentionPublicTask.QueryParams queryParams,
							  BodyJO bodyJO,
							  AppServerTaskCallback<QueryParams, BodyJO, ResJO> appServerTaskCallback) {
		// ResJO.class tells the parent which class to build from the reply, and the callback is
		// passed straight through.
		super(Request.Method.POST,
				PublicAppServerUrl.ATTENTION_PUBLIC,
				queryParams,
				true,
				bodyJO,
				ResJO.class,
				appServerTaskCallback);
	}

	/**
	 * Runs after the reply is parsed. It starts a new followed-list request whose outcome goes to
	 * its own GetPublicListFollowedTaskCallback, then returns resJO as received.
	 */
	@Override
	public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> enhancedRequest, ResJO resJO) throws Throwable {
		//重新获取已关注的公众号列表
		PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback());
		return resJO;
	}

	/**
	 * Always answers false to the post-processor's throw-on-error question.
	 */
	@Override
	public boolean throwProcessError() {
		return false;
	}
}
