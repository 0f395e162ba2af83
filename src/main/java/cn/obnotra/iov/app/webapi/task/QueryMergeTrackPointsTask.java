/*
 * Loads the points of a shared merged track by GET, sending uid, sid and shareid. ResJO.Result
 * bundles the track statistics, a list of Points groups and driving-action statistics. Result
 * implements Serializable, while the response wrapper around it does not.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.List;

public class QueryMergeTrackPointsTask extends AppServerRequest<QueryMergeTrackPointsTask.QueryParams, Void,
	QueryMergeTrackPointsTask.ResJO> {
	
	public QueryMergeTrackPointsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO>
		callback) {
		// 0 = GET
		super(Method.GET, CarAppServerUrl.MERGE_TRACK_PREVIEW, queryParams, true, ResJO.class,
			callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "shareid")
		public String shareid;
	}
	
	public static class ResJO extends AppServerResJO {
		public Result result;
		
		/**
		 * The merge preview nests its own Points lists of TrackPoint. This result instead uses the
		 * Points type from the track data package and adds drive statistics.
		 */
		public static class Result implements Serializable {
			public TrackInfo statistics;
			public List<Points> pointlist;
			public DriveActionStatisticsData drive;
		}
	}
}
