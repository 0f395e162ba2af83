/*
 * Posts a list of file strings to the chat server's sound URL. The constructor fixes POST and the
 * endpoint, QueryParams supplies the sid and uid keys, and BodyJO wraps the list; the callback
 * gets a plain AppServerResJO with no typed result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class PostSoundListTask extends AppServerRequest<PostSoundListTask.QueryParams,
		PostSoundListTask.BodyJO, AppServerResJO> {
	
	/**
	 * Takes all three parts from the caller unchanged; nothing is filled in or checked here, so a
	 * null sid, uid or files list reaches the base request as given.
	 */
	public PostSoundListTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams,
			BodyJO, AppServerResJO> callback) {
		// 1 = POST
		super(Method.POST, ChatAppServerUrl.POST_SOUND_URL, queryParams, true, bodyJO, AppServerResJO.class, callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "sid")
		public String sid;
		@QueryParam(key = "uid")
		public String uid;
	}
	
	public static class BodyJO {
		public List<String> files;
	}
}
