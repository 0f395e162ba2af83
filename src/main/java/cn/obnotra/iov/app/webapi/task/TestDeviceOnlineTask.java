/*
 * Checks whether a device is online with a checksummed request to TEST_DEVICE_ONLINE;
 * processQueryParams turns QueryParams into the query map, adding token data, a timestamp and the
 * cid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 测试设置是否上线
 */
public class TestDeviceOnlineTask extends AppServerTask<TestDeviceOnlineTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.TEST_DEVICE_ONLINE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // QueryParams carries no annotations, so the key cid is set here by name; the chain adds
        // token data, then the timestamp, then cid.
        return QueryParamBuilder
                .create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;

        public String cid;
    }
}
