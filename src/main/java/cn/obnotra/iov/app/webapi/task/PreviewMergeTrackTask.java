/*
 * Asks the car server to preview merging several tracks. The caller supplies the uid and sid query
 * pair and a body naming a cid with the track pieces to merge, and the reply is parsed into ResJO.
 * The preview reply holds one statistics summary plus a list of point groups, and each group is
 * its own list of track points.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class PreviewMergeTrackTask extends AppServerRequest<PreviewMergeTrackTask.QueryParams,
    PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO> {
    
    public PreviewMergeTrackTask(QueryParams queryParams, BodyJO body,
        AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // 1 = POST
        super(Method.POST, CarAppServerUrl.MERGE_PRE, queryParams, true, body, ResJO.class, callback);
    }
    
    /**
     * The query keys uid and sid come from the annotations, not from the field names userId and
     * sessionId.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        
        @QueryParam(key = "sid")
        public String sessionId;
    }
    
    public static class BodyJO {
        public String cid;
        public List<MergeTrackData> traces;
    }
    
    public static class ResJO extends AppServerResJO {
        public Result result;
    }
    
    public static class Result {
        public TrackInfo statistics;
        public List<Points> pointlist;
        
        public static class Points {
            public List<TrackPoint> points;
        }
    }
}
