/*
 * Edits a major event record for a car: a checksummed task for UPDATE_EVENTS_INFO whose query map
 * holds token data and a timestamp, while BodyJO carries the event's id, car, type, timing,
 * mileage and status.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 修改重大事件
 */
public class UpdateGreatEventsInfoTask extends AppServerTask<UpdateGreatEventsInfoTask.QueryParams, AppServerResJO> {
	@Override
	public boolean needChecksum() {
		return true;
	}

	@Override
	public String getUrl() {
		return CarAppServerUrl.UPDATE_EVENTS_INFO;
	}

	@Override
	public Map<String, String> processQueryParams(QueryParams queryParams) {
		return QueryParamBuilder
				.create()
				.putTokenData(queryParams.userId, queryParams.sessionId)
				.putTimestamp()
				.build();
	}

	/**
	 * All times and mileages are Strings, so their format is left to the caller.
	 */
	public static class BodyJO {
		public String eid;                    // 事件id
		public String cid;                    // 车辆id
		/**
		 * type and status are primitive ints, so if the caller does not set them they default to
		 * 0, which lies outside both listed code ranges.
		 */
		public int type;                    // 事件类型(1车购2维修3保养)
		public String mitem;                // 事件项目
		public String itime;                // 开始时间
		public String ibuytime;                // 购买时间
		public String rtime;                // 结束时间
		public String mtime;                // 维修保养时间
		public String iltd;                    // 维修保养里程
		public String mmile;                // 总行驶里程
		public int status;                    // 事件状态(1未开始 2处理中 3已完成)
	}

	public static class QueryParams {
		public String userId;
		public String sessionId;
	}
}
