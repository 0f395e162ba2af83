/*
 * Signs app-server request parameters and builds the fixed set of request headers. The
 * processQueryParamsWithChecksum overloads first check that uid and sid appear together. They then
 * add a cs entry that generateChecksum computes over every non-empty parameter, and finally drop
 * sid, so the session id is hashed but not sent. For POST, the JSON body is placed under Data only
 * while the checksum is computed. Each method changes and returns the caller's own map.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import android.text.TextUtils;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;

import java.util.Map;
import java.util.TreeMap;

import org.apache.android.commons.codec.binary.StringUtils;
import org.apache.android.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 和业务服务器的通信, 需要通过这个类处理校验码/Headers
 */
public final class AppServerUtils {

    /**
     * Message for the IllegalArgumentException thrown when containsValidTokenData rejects the map.
     */
    private static final String ERROR_MSG_TOKEN_DATA_INVALID = "query params must contain param '"
            + AppServerConstants.QUERY_PARAM_KEY_TOKEN_USER_ID + "' and param '"
            + AppServerConstants.QUERY_PARAM_KEY_TOKEN_SESSION_ID + "'";

    /**
     * 检查查询URL参数中的token数据项是否一致.<br>
     * "uid"项和"sid"项要么同时存在, 要么同时不存在.
     */
    public static boolean containsValidTokenData(final Map<String, String> queryParams) {
        // A null map leaves both values null, so it counts as consistent, and so does an empty
        // map. Example: {uid=7} fails, while {uid=7, sid=abc} and {ts=1} pass.
        String uid = null;
        String sid = null;
        if (queryParams != null) {
            uid = queryParams.get(AppServerConstants.QUERY_PARAM_KEY_TOKEN_USER_ID);
            sid = queryParams.get(AppServerConstants.QUERY_PARAM_KEY_TOKEN_SESSION_ID);
        }
        return (uid != null && sid != null) || (uid == null && sid == null);
    }

    /**
     * 给Get/Post请求的URL参数添加"cs"校验码项, 并移除"sid"项.
     */
    public static Map<String, String> processQueryParamsWithChecksum(final Map<String, String> queryParams) {
        if (!containsValidTokenData(queryParams)) {
            throw new IllegalArgumentException(ERROR_MSG_TOKEN_DATA_INVALID);
        }
        // The checksum is computed while sid is still in the map, so sid is part of cs; removing
        // sid first would give a different hash.
        queryParams.put(AppServerConstants.QUERY_PARAM_KEY_TOKEN_CHECKSUM, generateChecksum(queryParams));
        queryParams.remove(AppServerConstants.QUERY_PARAM_KEY_TOKEN_SESSION_ID);
        return queryParams;
    }

    /**
     * 给Post请求的URL参数添加"cs"校验码项.<br>
     * body数据以"Data"项参与校验码计算, 计算后从参数中移除.
     */
    public static Map<String, String> processQueryParamsWithChecksum(final Map<String, String> queryParams, final String jsonBody) {
        if (queryParams != null) {
            // Data begins with an upper-case letter, so in the sorted order of generateChecksum it
            // comes before the lower-case keys and its fragment is hashed first.
            queryParams.put(AppServerConstants.PARAM_KEY_BODY_DATA, jsonBody);
            processQueryParamsWithChecksum(queryParams);
            // Removed after signing, so the body is covered by cs but is not also sent as a URL
            // parameter.
            queryParams.remove(AppServerConstants.PARAM_KEY_BODY_DATA);
        }
        return queryParams;
    }

    /**
     * 给queryParams生成checksum码 签名规则: 按参数名字典排序, 跳过空值,
     * 拼接'参数名[参数值];'片段, 再对拼接结果md5加密得到参数cs的值
     *
     * @param queryParams 参与计算的参数
     * @return checksum, 出错时为空字符串
     */
    public static String generateChecksum(final Map<String, String> queryParams) {
        if (queryParams == null || queryParams.size() < 1) {
            return "";
        }
        String checksum = "";
        Map<String, String> tempQueryParams = queryParams;
        // Copying into a TreeMap gives key order whatever map type the caller passed; a single
        // entry needs no sorting.
        if (queryParams.size() > 1) {
            tempQueryParams = new TreeMap<String, String>(queryParams);
        }
        try {
            StringBuilder key = new StringBuilder();
            for (Map.Entry<String, String> entry : tempQueryParams.entrySet()) {
                if (entry != null) {
                    // Null or empty values add no fragment, so adding or removing them does not
                    // change the checksum.
                    if (TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    // Example: {uid=7, sid=abc, ts=100} sorts to sid, ts, uid and builds
                    // "sid[abc];ts[100];uid[7];", whose lower-case MD5 hex becomes cs.
                    key.append(entry.getKey()).append('[').append(entry.getValue()).append("];");
                }
            }
            checksum = DigestUtils.md5Hex(StringUtils.getBytesUtf8(key.toString())).toLowerCase();
            checksum = checksum == null ? "" : checksum;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checksum;
    }

    /**
     * 创建请求HttpHeaders
     */
    public static Header[] createRequestHeaders(final AppServerRequestHeaderParams params) {
        if (params == null) {
            throw new NullPointerException("params is null");
        }
        // Nine headers, each taking its value straight from the matching getter of params.
        return new Header[] { new BasicHeader("ver", params.getAppVersion()),
                new BasicHeader("pkg", params.getAppPackageName()),
                new BasicHeader("os", params.getAppOs()),
                new BasicHeader("k_lat", params.getLat()),
                new BasicHeader("k_lng", params.getLng()),
                new BasicHeader("k_prov_code", params.getProvCode()),
                new BasicHeader("k_city_code", params.getCityCode()),
                new BasicHeader("k_cfgid", params.getConfigId()),
                new BasicHeader("k_cfghash", params.getConfigHash()) };
    }

}
