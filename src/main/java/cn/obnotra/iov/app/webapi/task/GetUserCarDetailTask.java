/*
 * Requests one car's details with a GET to CarAppServerUrl.GET_CAR_INFO_V32, building the query
 * from session, user, car id and mt in QueryParams. The reply's result is decoded into a
 * CarEntity, which reaches the caller through the constructor's AppServerTaskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetUserCarDetailTask extends
		AppServerRequest<GetUserCarDetailTask.QueryParams, Void, GetUserCarDetailTask.ResJO> {

	public static final class ResJO extends AppServerResJO {
		public CarEntity result;
	}

	public static final class QueryParams {
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "cid")
		public String carId;
		@QueryParam(key = "mt")
		public String mt;
	}


	public GetUserCarDetailTask(QueryParams queryParams,
			AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
		super(Method.GET, CarAppServerUrl.GET_CAR_INFO_V32, queryParams,
                true, ResJO.class,taskCallback);
	}

}
