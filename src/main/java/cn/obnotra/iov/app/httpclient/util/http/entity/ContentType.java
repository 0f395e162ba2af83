/*
 * Pairs of fixed MIME type and charset used as request content types. Only JSON in UTF-8 is
 * defined, and the private constructor allows no others.
 */
package cn.obnotra.iov.app.httpclient.util.http.entity;

/**
 * A MIME type with its charset; toString() gives the Content-Type header value.
 */
public final class ContentType {

    public static final ContentType APPLICATION_JSON = new ContentType("application/json", "UTF-8");

    private final String mimeType;
    private final String charset;

    private ContentType(String mimeType, String charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    @Override
    public String toString() {
        // APPLICATION_JSON gives "application/json; charset=UTF-8".
        return mimeType + "; charset=" + charset;
    }
}
