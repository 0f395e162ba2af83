/*
 * Requests a page of a car's tracks by time with a GET to CarAppServerUrl.GET_CAR_TRACK_LIST. The
 * annotated QueryParams fields give the car, start time, page number, sort and page size. The
 * reply's result is decoded into a list of TrackListData, which reaches the caller through the
 * constructor's AppServerTaskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

//根据时间获取轨迹列表
public class GetTrackListTask extends
        AppServerRequest<GetTrackListTask.QueryParams, Void, GetTrackListTask.ResJO> {

    /**
     * ResJO implements Serializable, and serializing a whole response also needs TrackListData to
     * be serializable.
     */
    public static final class ResJO extends AppServerResJO implements Serializable{
       public ArrayList<TrackListData> result;
    }

    public static class QueryParams{
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "start")
        public long start;
        /**
         * page, sort and size are primitive ints, so any field left unset is 0.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "sort")
        public int sort;
        @QueryParam(key = "size")
        public int size;
    }
    public GetTrackListTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback){
        super(Method.GET, CarAppServerUrl.GET_CAR_TRACK_LIST, queryParams,
                true, ResJO.class,taskCallback);
    }
}
