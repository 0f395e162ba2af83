/*
 * Issues a GET with no query object and no body to fetch the regions for the violation query. The
 * callback's ResJO keeps result as a raw Gson JsonObject, so callers read its keys themselves.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.google.gson.JsonObject;

/**
 * 故障信息查询车辆违章查询出的地区
 */
public class QueryCarBreakRuleCitiesTask extends AppServerRequest<Void, Void, QueryCarBreakRuleCitiesTask.ResJO> {
	
	public static final String SEARCH_TYPE_CUSTOM = "1";
	
	public static final class ResJO extends AppServerResJO {
		public JsonObject result;
	}
	
	/**
	 * Void query and body types mean the constructor passes no params and no body to the base
	 * request.
	 */
	public QueryCarBreakRuleCitiesTask(AppServerTaskCallback<Void, Void, ResJO> callback) {
		// 0 = GET
		super(Method.GET, CarAppServerUrl.QUERY_BREAK_RULE_CITIES_V37, true, ResJO.class, callback);
	}
}
