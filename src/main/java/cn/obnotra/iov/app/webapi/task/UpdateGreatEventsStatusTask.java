/*
 * Changes only an event's status: a checksummed task for UPDATE_EVENTS_STATUS with token data and
 * a timestamp as query, and a BodyJO that pairs the event id with its new status code.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 修改事件状态
 */
public class UpdateGreatEventsStatusTask extends AppServerTask<UpdateGreatEventsStatusTask.QueryParams, AppServerResJO> {
	@Override
	public boolean needChecksum() {
		return true;
	}

	@Override
	public String getUrl() {
		return CarAppServerUrl.UPDATE_EVENTS_STATUS;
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
		public String eid;                    // 事件id
		/**
		 * A primitive int defaulting to 0, which is none of the three listed codes, so callers
		 * must set it.
		 */
		public int status;                    // 事件状态(1未开始 2处理中 3已完成)
	}

	public static class QueryParams {
		public String userId;
		public String sessionId;
	}
}
