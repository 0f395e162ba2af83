/*
 * Names of the URL query parameters and of the body-data key that AppServerUtils reads, writes and
 * signs for app-server requests.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

public final class AppServerConstants {

    public static final String QUERY_PARAM_KEY_TOKEN_USER_ID = "uid";
    public static final String QUERY_PARAM_KEY_TOKEN_SESSION_ID = "sid";
    public static final String QUERY_PARAM_KEY_TOKEN_CHECKSUM = "cs";
    public static final String QUERY_PARAM_KEY_TIMESTAMP = "ts";
    public static final String PARAM_KEY_BODY_DATA = "Data";

}
