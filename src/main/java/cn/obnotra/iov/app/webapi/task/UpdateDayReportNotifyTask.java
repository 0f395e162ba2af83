/*
 * Sends a partial car-profile update: a checksummed task that returns the same UPDATE_CAR_V49 URL
 * as UpdateCarNewTask, builds its query from token data and a timestamp, and types its reply as an
 * empty ResJO subclass. BodyJO holds the maintenance, insurance and mileage fields, with opt
 * naming which group the request concerns.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 保存车辆资料 V4.9
 */
public class UpdateDayReportNotifyTask extends AppServerTask<UpdateDayReportNotifyTask.QueryParams, UpdateDayReportNotifyTask.ResJO> {

	@Override
	public boolean needChecksum() {
		return true;
	}

	@Override
	public String getUrl() {
		// The same constant as UpdateCarNewTask, so both tasks address one endpoint and differ in
		// how they are built, not in where they go.
		return CarAppServerUrl.UPDATE_CAR_V49;
	}

	@Override
	public Map<String, String> processQueryParams(QueryParams queryParams) {
		return QueryParamBuilder
				.create()
				.putTokenData(queryParams.userId, queryParams.sessionId)
				.putTimestamp()
				.build();
	}


	public static class QueryParams {
		public String userId;
		public String sessionId;
	}

	/**
	 * Adds nothing to AppServerResJO, so the reply exposes only the base fields while still giving
	 * this task its own reply type.
	 */
	public static class ResJO extends AppServerResJO {
	}

	public static class BodyJO {

		public String cid; //车id
		public String mlast;//本月初总里程
		public String mmile;//本月总行驶里程
		public String lastmiletime;//上次统计月总里程的时间
		public String bxlasttime; //保险到期提醒时间
		public String bxthistime; //保险年检提醒时间
		public String bxexpiretime; // 商业保险到期时间
		public String nsexpiretime; // 交强险到期时间
		public String nsthistime; // 交强险年检提醒时间
		public String repairtime; // 上次保养时间
		public String repairdec; // 保养说明
		public String repairmile; // 保养下次里程
		public String insure; //保险公司
		public String insurance; //保险公司电话
		public String bxcitycode; //对应城市保险电话（只在绑定车辆的时候查询的时候用，绑定用不到代传空）
		public String bxcity; //对应城市名称（只在绑定车辆的时候查询的时候用，绑定用不到代传空）
		public String register; //注册时间
		public String mile; //车辆当前总里程
		/**
		 * opt is a String, so the three codes are set as text such as "0", "1" or "2".
		 */
		public String opt;// 0：上次保养信息	1：商业险信息2：上次车辆总里程
	}

}
