/*
 * Defines the car app-server task that sets a car's total mileage. getUrl returns
 * CarAppServerUrl.SET_TOTAL_MILEAGE, needChecksum returns true, and processQueryParams builds the
 * token and timestamp query. BodyJO pairs the car id with the mileage as an int.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class SetTotalMileageTask extends AppServerTask<SetTotalMileageTask.QueryParams, AppServerResJO> {  
    
    public static class QueryParams {

        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;// 与车友关联的车辆的id
        public int mile;// 总里程
    }

    public SetTotalMileageTask() { }

    @Override
    public boolean needChecksum() { return true; }

    @Override
    public String getUrl() {
        return CarAppServerUrl.SET_TOTAL_MILEAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Builds a new map per call from the ids and a timestamp. A null queryParams throws
        // NullPointerException.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }
}
