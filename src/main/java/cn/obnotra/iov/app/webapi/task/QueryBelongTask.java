/*
 * POSTs a din to the car server's DEPMENT_ADDRESS endpoint with the uid and sid query pair. The
 * reply is read into QueryBelongResJo, whose result gives the organization, an auth entry URL and
 * the isForce flag.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 查询所属部门（并查询是否进入dm界面认证相关信息）
 */
public class QueryBelongTask extends AppServerRequest<QueryBelongTask.QueryParams, QueryBelongTask.BodyJO,
	QueryBelongTask.QueryBelongResJo> {
	
	public QueryBelongTask(QueryParams queryParams,
	                       BodyJO body,
	                       AppServerTaskCallback<QueryParams, BodyJO, QueryBelongResJo> callback) {
		// 1 = POST
		super(Method.POST, CarAppServerUrl.DEPMENT_ADDRESS, queryParams, true, body, QueryBelongResJo.class,
			callback);
	}
	
	public static class QueryParams {
		@QueryParam(key = "uid")
		public String userId;
		
		@QueryParam(key = "sid")
		public String sessionId;
	}
	
	public static class QueryBelongResJo extends AppServerResJO {
		public Result result;
		
		/**
		 * Result implements Serializable while the outer response does not. isForce is a primitive
		 * int, so when the server omits it the field stays 0, the non-forced value in its note.
		 */
		public static class Result implements Serializable {
			public String organization;//新的不用
			public String authUrl; // 权限点入口
			public int isForce; //1强制认证，0非强制
		}
	}
	
	public static class BodyJO {
		public String din;
	}
}
