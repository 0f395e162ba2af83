/*
 * Fetches one page of a car's event messages. The URL is fixed at GET_CAR_EVENT, and
 * processQueryParams builds the query by hand from the plain QueryParams fields: token data, a
 * timestamp, cid, page and size. needChecksum reports true. The reply holds car details, a page0
 * list and an event list, and each Event maps its type and status codes to a list view type
 * through getViewType.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.events.Constant;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取车辆消息接口
 */
public class CarEventTask extends
		AppServerTask<CarEventTask.QueryParams, CarEventTask.ResJO> {


	/**
	 * These fields carry no annotations; only the keys written out in processQueryParams are sent.
	 */
	public static class QueryParams {
		public String userId;
		public String sessionId;
		public String cid;
		public int page;
		public int size;
	}

	public static class ResJO extends AppServerResJO {
		public ResultItem result;

		public static class Button {
			public String instruct;
			public String title;
		}

		/**
		 * The four constants double as the status codes compared in getViewType and as the view
		 * types it returns.
		 */
		public static class Event {
			public static final int NO_DISPOSE = 0;//消息未处理
			public static final int HAS_DISPOSE = 1;//消息已处理
			public static final int WARN = 2;//警告
			public static final int TIP = 3;// 提示
			public String eid;
			public String source;
			public String cnt;
			public String title;
			public String txt;
			public int time;
			public long eventmile;
			public int status;
			public int type;
			public double lat;
			public double lng;
			public List<Button> button;

			/**
			 * Only types 2, 3 and 4 look at status. Types 15 and 16 always give TIP, and every
			 * other type gives WARN.
			 */
			public int getViewType(){
				// WARN is the fallback. A type 2–4 event whose status is none of 1, 2 or 3 (for
				// example 0) also ends as WARN.
				int viewType = WARN;
				switch (type){
					case 2:
					case 3:
					case 4:
						// Status codes are remapped here. For example, type 3 with status 2
						// returns NO_DISPOSE (0), and with status 3 or 1 it returns HAS_DISPOSE
						// (1).
						if(status == WARN){
							viewType = NO_DISPOSE;
						}else if(status == TIP){
							viewType = HAS_DISPOSE;
						}else if(status == HAS_DISPOSE){
							viewType = HAS_DISPOSE;
						}
						break;
					case 15:
					case 16:
						viewType = TIP;
						break;
					default:
						viewType = WARN;
				}
				return viewType;
			}
		}

		public static class Page0 {
			public String title;
			public String next;
			public int warn;
			public int type;
			public Constant.targetState mState;
		}

		/**
		 * Per-car payload. mile is a long total and open is a 1/0 flag held in an int.
		 */
		public static class ResultItem {
			public String cid;//汽车id
			public String plate;//汽车车牌
			public String model;//车系
			public String nickname;//汽车昵称
			public String dtype;//车机类型
			public String path;//车系logo图片路径
			public long mile;//里程总数
			public int open;//是否开通发动机开启功能（1／0
			public ArrayList<Page0> page0;
			public ArrayList<Event> event;
		}
	}

	@Override
	public boolean needChecksum() {
		return true;
	}

	@Override
	public String getUrl() {
		return CarAppServerUrl.GET_CAR_EVENT;
	}

	/**
	 * Token data first, then a timestamp, then cid, page and size. The page and size ints are
	 * passed even when 0.
	 */
	@Override
	public Map<String, String> processQueryParams(QueryParams queryParams) {

		return QueryParamBuilder.create()
				.putTokenData(queryParams.userId, queryParams.sessionId)
				.putTimestamp()
				.put("cid", queryParams.cid)
				.put("page", queryParams.page)
				.put("size", queryParams.size)
				.build();
	}
}
