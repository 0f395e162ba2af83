/*
 * Loads track points by GET for a shareid, along with uid and sid, from the ORIGINAL_TRACK_PREVIEW
 * endpoint. The reply's Result holds statistics, one flat list of TrackPoint and drive statistics,
 * unlike the grouped point lists of the merged-track query.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryTrackPointsTask extends AppServerRequest<QueryTrackPointsTask.QueryParams, Void,
	QueryTrackPointsTask.ResJO> {
	
	public QueryTrackPointsTask(QueryParams queryParams, AppServerTaskCallback<QueryTrackPointsTask.QueryParams,
		Void, ResJO> callback) {
		// 0 = GET
		super(Method.GET, CarAppServerUrl.ORIGINAL_TRACK_PREVIEW, queryParams, true, ResJO.class, callback);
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
		
		public static class Result implements Serializable {
			public TrackInfo statistics;
			/**
			 * A flat list: every point sits directly here, with no group level above it.
			 */
			public ArrayList<TrackPoint> points;
			public DriveActionStatisticsData drive;
		}
	}
}
