/*
 * Requests the home page details of one car with a GET to CarAppServerUrl.GET_CAR_HOME_DETAIL,
 * sending session, user and car id. The reply is decoded into a Result of mostly string fields
 * such as plate, vin, fuel and insurance data. Result adds two helpers: isBind turns the numeric
 * bind flag into a boolean, and getDisplayName picks the name shown for the car.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.mitenix.peldeno3.R;

public class GetUserCarHomeDetailTask extends
		AppServerRequest<GetUserCarHomeDetailTask.QueryParams, Void, GetUserCarHomeDetailTask.ResJO> {

	public static final class ResJO extends AppServerResJO {

		public Result result;

		public static final class Result {
			public int bind;
			public String cid;
			public String dtype;
			public String hfuel;
			public String fuel;
			public String register;
			public String vin;
			public String vfn;
			public String gasno;
			public String violation;
			public String status;
			public String nickname;
			public String plate;
			public String insurance;
			public String insurance_day;
			public String insure;
			public String maintain_mile;
			public String review_day;
			public String path;

			/**
			 * Only the value 1 counts as bound; any other value gives false.
			 */
			public boolean isBind(){
				return bind == 1;
			}

			/**
			 * Uses nickname when MyTextUtils reports it not empty, else plate. If that is also
			 * empty, it falls back to the app's placeholder string resource; for an empty nickname
			 * and plate "A123" it returns "A123".
			 */
			public String getDisplayName(){
				String name;
				if(MyTextUtils.isNotEmpty(nickname)){
					name = nickname;
				}else{
					name = plate ;
				}

				if(!MyTextUtils.isNotEmpty(name)){
					name = AppHelper.getInstance().getContext().getResources().getString(R.string.user_car_no_display_name_string);
				}
				return name;
			}
		}
	}

	public static class QueryParams {
		@QueryParam(key = "sid")
        public String sessionId;
		@QueryParam(key = "uid")
        public String userId;
		@QueryParam(key = "cid")
        public String carId;
	}

	public GetUserCarHomeDetailTask(QueryParams queryParams,
									AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
		super(Method.GET, CarAppServerUrl.GET_CAR_HOME_DETAIL, queryParams,
                true, ResJO.class, taskCallback);
	}
}
