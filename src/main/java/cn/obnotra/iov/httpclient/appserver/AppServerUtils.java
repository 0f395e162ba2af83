/*
 * Builds the final query map for app server requests from the caller's parameters, a seconds-based
 * ts and, when requested, a checksum.
 */
package cn.obnotra.iov.httpclient.appserver;

import cn.obnotra.iov.httpclient.util.QueryParamsInfo;

import java.util.HashMap;
import java.util.Map;

public final class AppServerUtils {

    public static Map<String, String> getQueryParams(boolean needChecksum, Object queryParamsObject, String bodyJson) {
        Map<String, String> queryParams = QueryParamsInfo.getQueryParams(queryParamsObject);
        if (queryParams == null) {
            queryParams = new HashMap<String, String>();
        }

        // Whole seconds: 12345 ms gives "12". It replaces any ts the caller supplied.
        long now = System.currentTimeMillis() / 1000;
        queryParams.put("ts", String.valueOf(now));

        // An empty or null body leaves the body JSON out of the checksum. The helper's returned
        // map replaces the local one.
        if (needChecksum) {
            if (bodyJson == null || bodyJson.isEmpty()) {
                queryParams = cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils.processQueryParamsWithChecksum(queryParams);
            } else {
                queryParams = cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils.processQueryParamsWithChecksum(queryParams, bodyJson);
            }
        }

        return queryParams;
    }

}
