/*
 * Fetches a car's traffic-violation records by GET, one page at a time. The caller fills
 * QueryParams with user, session, cid, key, size and page, each sent under its annotated key. The
 * reply is read into ResJO, whose Result holds the configuration state, hphm, the violation list
 * and a config URL.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车辆违章查询
 */
public class QueryCarBreakRuleTask extends AppServerRequest<QueryCarBreakRuleTask.QueryParams, Void,
	QueryCarBreakRuleTask.ResJO> {
	
	/**
	 * Callers can copy these constants into QueryParams.size and key; the class does not set those
	 * fields itself.
	 */
	public static final int SIZE = 10;
	public static final String KEY = "cst2014";
	
	public static class ReqBodyJO {
		public String cid;
		public String key;
		public int size;
		public int page;//从0开始
		public int handled;//0表示未处理
	}
	
	public static final class ResJO extends AppServerResJO {
		public Result result;
		
		public static final class Result {
			public String isconfig;//0 表示还没配置，1 表示已经配置
			/**
			 * Starts at -1, so a reply that omits fillwz can be told apart from one that sends 0.
			 */
			public int fillwz = -1;//不为1时表示违章费用不统一，需要根据折算后的参数重新计算
			public String hphm;
			public ArrayList<BreakBody> lists;
			public String config_url;//车主未配置，跳转后台配置城市页面的url，打开页面时应该在url后面追加请求参数 dwain、cname、cdk
			
			public static final class BreakBody implements Serializable {
				public String date;// 日期
				public String area;// 处理机关地址
				public String act;// 详细
				public String money;// 罚款金额
				public String fen;// 扣分
				public String id;// 违章id，多个用,分割
				public String handled;// 0未处理 >0 已处理
			}
		}
	}
	
	public static final class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		@QueryParam(key = "sid")
		public String sessionId;
		@QueryParam(key = "cid")
		public String cid;
		@QueryParam(key = "key")
		public String key;
		@QueryParam(key = "size")
		public int size;
		@QueryParam(key = "page")
		public int page;//从0开始
	}
	
	public QueryCarBreakRuleTask(QueryParams queryParams,
	                             AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
		// 0 = GET
		super(Method.GET, CarAppServerUrl.QUERY_BREAK_RULE, queryParams, true, ResJO.class, callback);
	}
}
