/*
 * Fetches the list of car shapes and colors from the common data server, with a checksum. Only the
 * user and session token data and a timestamp are sent; no car or model id is sent. The reply
 * holds a list of colors, each with its outline shapes, plus one colorhalo string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.CarShapeBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;

import java.util.List;
import java.util.Map;

public class GetCarShapeTask extends AppServerTask<GetCarShapeTask.QueryParams, GetCarShapeTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CommonDataServerUrl.GET_CAR_SHAPE_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // Only token data and the timestamp go into the map, so the reply does not depend on a
        // particular car.
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

    final public static class QueryParams{
        public String userId;
        public String sessionId;
    }

    final public static class ResJO extends AppServerResJO {
        public Result result;

        final public static class Result {
            public List<Color> colors;
            public String colorhalo;

            public static class Color {
                public String color;
                /**
                 * One color can carry several CarShapeBean outlines. The list is null when the key
                 * is absent.
                 */
                public List<CarShapeBean> outline;
                /**
                 * Gson sets this only when the reply has an isChecked key; otherwise it stays
                 * false.
                 */
                public boolean isChecked;
            }
        }
    }
}
