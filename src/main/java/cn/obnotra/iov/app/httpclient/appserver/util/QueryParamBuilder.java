/*
 * Collects request parameters as strings in a map, one value per key, through chained calls; build
 * hands that map to the caller.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the URL parameters of an app server request. Null values are left out.
 */
public final class QueryParamBuilder {

    private final Map<String, String> mParams = new HashMap<String, String>();

    public static QueryParamBuilder create() {
        return new QueryParamBuilder();
    }

    private QueryParamBuilder() {
    }

    public QueryParamBuilder put(String key, Object value) {
        if (value != null) {
            // String.valueOf stores numbers and other objects as their text. Putting the same key
            // again replaces the earlier value.
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Adds "uid" and "sid"; the session id only feeds the checksum and is removed before sending.
     */
    public QueryParamBuilder putTokenData(String userId, String sessionId) {
        put(AppServerConstants.QUERY_PARAM_KEY_TOKEN_USER_ID, userId);
        return put(AppServerConstants.QUERY_PARAM_KEY_TOKEN_SESSION_ID, sessionId);
    }

    /**
     * Adds "ts", the current time in seconds.
     */
    public QueryParamBuilder putTimestamp() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms becomes 1700000000.
        return put(AppServerConstants.QUERY_PARAM_KEY_TIMESTAMP, System.currentTimeMillis() / 1000);
    }

    public Map<String, String> build() {
        // Returns the builder's own map, not a copy, so a later put on the same builder changes a
        // map already handed out.
        return mParams;
    }
}
