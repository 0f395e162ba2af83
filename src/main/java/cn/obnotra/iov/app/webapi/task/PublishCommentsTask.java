/*
 * Posts a comment or reply on the discovery server. The caller fills BodyJO with the target
 * object, the reply target, the text, optional quotes, an emotion item and a position. The
 * constructor fixes POST and the endpoint and passes the uid and sid query pair, the body and the
 * callback to the base request, which yields ResJO with the new id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发表话题评论
 */
public class PublishCommentsTask extends AppServerRequest<PublishCommentsTask.QueryParams, PublishCommentsTask.BodyJO,
	PublishCommentsTask.ResJO> {
	
	public PublishCommentsTask(QueryParams queryParams,
	                           BodyJO body,
	                           AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
		// 1 = POST
		super(Method.POST, DiscoveryServerUrl.PUBLISH_COMMENTS, queryParams, true, body, ResJO.class, callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		
		@QueryParam(key = "sid")
		public String sessionId;
	}
	
	public static class BodyJO {
		public String objtype;
		public String objid;
		public String replytype;
		public String replyobjid;
		public String replycontent;
		public ArrayList<CommentQuoteData> quote;
		public PeldenoEmotionData.EmotionItem phiz;
		public String subuserid;
		public String subusertype;
		/**
		 * lat and lng are primitive doubles, so a body built without a position still carries 0.0
		 * for both rather than null.
		 */
		public double lat;
		public double lng;
	}
	
	public static class ResJO extends AppServerResJO {
		public Result result;
		
		public static class Result {
			public String id;
		}
	}
}
