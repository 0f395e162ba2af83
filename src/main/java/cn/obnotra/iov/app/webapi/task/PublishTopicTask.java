/*
 * Posts a new topic to the discovery server. BodyJO carries the text, photos, labels, quotes and
 * position, and the reply is read into ResJO, whose result holds only an id. The constructor fixes
 * POST and the endpoint and forwards the caller's query pair, body and callback unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发表话题
 */
public class PublishTopicTask extends AppServerRequest<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO,
	PublishTopicTask.ResJO> {
	
	public PublishTopicTask(QueryParams queryParams,
	                        BodyJO body,
	                        AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
		// 1 = POST
		super(Method.POST, DiscoveryServerUrl.PUBLISH_TOPIC, queryParams, true, body, ResJO.class, callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		
		@QueryParam(key = "sid")
		public String sessionId;
	}
	
	public static class BodyJO {
		public String content;
		public ArrayList<PhotoResJo> pics;
		public ArrayList<Lables> lables;
		public ArrayList<CommentQuoteData> quote;
		/**
		 * Primitive coordinates default to 0.0, so a topic posted without a location still has
		 * numeric lat and lng rather than nulls.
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
