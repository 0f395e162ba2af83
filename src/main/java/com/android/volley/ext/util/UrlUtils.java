/*
 * Static helper that appends map entries to a URL as a query string, optionally URL-encoding them
 * as UTF-8.
 */
package com.android.volley.ext.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds request URLs.
 */
public final class UrlUtils {

    private static final String PARAMS_ENCODING = "UTF-8";

    /**
     * Appends the params as a query string, with '?' or '&' as the url needs; shouldEncode
     * URL-encodes names and values. Null values are left out.
     */
    public static String getUrlWithQueryString(String url, boolean shouldEncode, Map<? extends String, ? extends String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        // Starts with '?' unless the url already has a query. Example: path?x=1 with {a: "b c"}
        // and encoding gives path?x=1&a=b+c, since URLEncoder turns spaces into '+'.
        boolean first = !url.contains("?");
        for (Map.Entry<? extends String, ? extends String> entry : params.entrySet()) {
            // Skipped entries use no separator; if all are skipped, the url comes back unchanged.
            // Order follows the map's iteration.
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            builder.append(first ? '?' : '&');
            first = false;
            builder.append(shouldEncode ? encode(entry.getKey()) : entry.getKey())
                    .append('=')
                    .append(shouldEncode ? encode(entry.getValue()) : entry.getValue());
        }
        return builder.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to run.
            throw new RuntimeException(e);
        }
    }

    private UrlUtils() {
    }
}
