/*
 * Posts a car record to the ADD_CAR car-server endpoint, with the user identified by the uid and
 * sid query keys and every car attribute carried in BodyJO. The reply is read only as the base
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddCarTask
		extends AppServerRequest<AddCarTask.QueryParams, AddCarTask.BodyJO,
		AppServerResJO> {

	public AddCarTask(QueryParams queryParams, BodyJO body,
			AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
		super(Method.POST, CarAppServerUrl.ADD_CAR, queryParams, true,
				body, AppServerResJO.class, taskCallback);
	}

	public static class QueryParams {

		@QueryParam(key = "uid")
		public String userId;

		@QueryParam(key = "sid")
		public String sessionId;
	}

	public static class BodyJO {

		public String tid;
		public String vfn;
		public String plate;
		public String outline;
		public String license_url;
		public String din;
		public String vin;
		public String brandtype;
		public String register;
		public String mile;
		public String engine;
		public String icon;
		public String gasno;
		public String insure;
		/**
		 * This field is a primitive, so it holds 0 if never set, while tplate is a boxed Integer
		 * and can stay null.
		 */
		public int isAuth;
		public String province;
		public String city;
		public Integer tplate; // 车牌类型
		public String wzcode;
		public String wzname;
		public String name;
		public String dsn;
		public String mlast;
		public String mmile;
		public String bxcity;
		public String bxcitycode; // 投保地址code
		public String bxexpiretime; // 投保到期时间
		public String insurance; // 投保公司
	}
}
