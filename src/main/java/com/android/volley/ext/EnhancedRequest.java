/*
 * Volley request base that turns typed query parameters, a typed body and a response class into
 * the URL, body bytes and parsed result Volley asks for, with subclasses supplying each
 * conversion. The URL is built on the first getUrl call and cached through mUrl and mUrlBuilt. The
 * body is converted on the first successful getBody call and cached through mBodyBytes and
 * mBodyConverted. Parsing runs parseResponse, then an optional post-processor, and delivery hands
 * the result to the listener. Volley's form-parameter hooks all throw, so body content can only
 * come from convertBody.
 */
package com.android.volley.ext;

import cn.obnotra.iov.app.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ext.util.UrlUtils;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 泛型的构造方式，可以灵活封装参数
 * <p/>
 * 1、泛型约束最多的是{@code ResponseT}，为响应类型。<br/>
 * 2、{@code BodyT}为请求类型， 若子类没有提供，可用{@code Void}类型和null对象。<br/>
 * 3、{@code QueryParamsT}为参数类型，用于会被追加在url链接后的参数（url参数），
 * 若子类没有提供，可用{@code Void}类型和null对象。<br/>
 */
public abstract class EnhancedRequest<QueryParamsT, BodyT, ResponseT> extends Request<ResponseT> {

    private static final String TAG = EnhancedRequest.class.getSimpleName();

    /**
     * 参数Url
     */
    private final String mPrimitiveUrl;
    /**
     * Handed unchanged to UrlUtils.getUrlWithQueryString when the URL is built.
     */
    private final boolean mShouldEncodeUrl;
    private final QueryParamsT mQueryParams;
    private final BodyT mBodyObject;
    private final String mBodyContentType;
    private final Class<ResponseT> mResponseClass;

    private final Response.Listener<ResponseT> mResponseListener;

    /**
     * 编译处理后参数
     */
    private String mUrl;
    /**
     * Set once the URL has been built, so a null result is also cached and not rebuilt.
     */
    private boolean mUrlBuilt;
    private byte[] mBodyBytes;
    /**
     * Separate from mBodyBytes so a null body counts as converted.
     */
    private boolean mBodyConverted;

    private Map<String, String> mHeaders;

    private ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> mResponsePostProcessor;

    /**
     * Throws IllegalArgumentException for DEPRECATED_GET_OR_POST before the superclass constructor
     * runs; every other method value passes through unchanged.
     */
    private static int checkDeprecatedMethod(int method) {
        if (method == Method.DEPRECATED_GET_OR_POST) {
            throw new IllegalArgumentException("unsupported method : DEPRECATED_GET_OR_POST");
        }
        return method;
    }

    /**
     * 无请求体的请求
     */
    public EnhancedRequest(int method, String url, boolean shouldEncodeUrl, Class<ResponseT> responseClass, Response.Listener<ResponseT> listener, Response.ErrorListener errorListener) {
        // Passes null for query parameters, body and content type, so convertQueryParams later
        // receives null and getBody returns null without calling convertBody.
        this(method, url, shouldEncodeUrl, null, null, null, responseClass, listener, errorListener);
    }

    /**
     * 普通请求，无url参数
     */
    public EnhancedRequest(int method, String url, boolean shouldEncodeUrl, BodyT bodyObject, String bodyContentType, Class<ResponseT> clazz, Response.Listener<ResponseT> listener, Response.ErrorListener errorListener) {
        // No query parameters: convertQueryParams receives null when the URL is built.
        this(method, url, shouldEncodeUrl, null, bodyObject, bodyContentType, clazz, listener, errorListener);
    }

    /**
     * 准规GET
     */
    public EnhancedRequest(int method, String url, boolean shouldEncodeUrl, QueryParamsT queryParams, Class<ResponseT> clazz, Response.Listener<ResponseT> listener, Response.ErrorListener errorListener) {
        // No body: getBody returns null and getBodyContentType returns null.
        this(method, url, shouldEncodeUrl, queryParams, null, null, clazz, listener, errorListener);
    }

    /**
     * 准规POST (含有url参数post)
     */
    public EnhancedRequest(int method, String url, boolean shouldEncodeUrl, QueryParamsT queryParams, BodyT bodyObject, String bodyContentType, Class<ResponseT> clazz, Response.Listener<ResponseT> listener, Response.ErrorListener errorListener) {
        // Gives Volley a null URL; the overridden getUrl supplies the built URL instead.
        super(checkDeprecatedMethod(method), null, errorListener);
        mPrimitiveUrl = url;
        mShouldEncodeUrl = shouldEncodeUrl;
        mQueryParams = queryParams;
        mBodyObject = bodyObject;
        mBodyContentType = bodyContentType;
        mResponseClass = clazz;
        mResponseListener = listener;
    }

    /**
     * The header map is created on first use, and a repeated key replaces the earlier value.
     */
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeader(String key, String value) {
        checkHeaders();
        mHeaders.put(key, value);
        return this;
    }

    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeaders(Map<? extends String, ? extends String> headers) {
        checkHeaders();
        mHeaders.putAll(headers);
        return this;
    }

    private void checkHeaders() {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the instance's own map, so headers added later also show up in it; with none
        // added it returns an immutable empty map.
        return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
    }

    /**
     * 计算url参数（Post）或者get url直接参数
     */
    @Override
    public String getUrl() {
        // The first call runs beforeBuildUrl and then buildUrl; later calls return the cached
        // string, so anything a subclass changes afterwards never reaches the URL.
        if (!mUrlBuilt) {
            beforeBuildUrl();
            mUrl = buildUrl();
            mUrlBuilt = true;
        }
        return mUrl;
    }

    private String buildUrl() {
        QueryParamsT queryParams = mQueryParams;
        // A null base URL yields null without calling convertQueryParams.
        return mPrimitiveUrl == null ? null : UrlUtils.getUrlWithQueryString(mPrimitiveUrl,
                mShouldEncodeUrl, convertQueryParams(queryParams));
    }

    public QueryParamsT getQueryParams() {
        return mQueryParams;
    }

    public final BodyT getBodyObject() {
        return mBodyObject;
    }

    @Override
    public final String getBodyContentType() {
        return mBodyContentType;
    }

    /**
     * @see "From Volley Request"
     */
    @Override
    public final byte[] getBody() throws AuthFailureError {
        byte[] body;
        // Once converted, the same array is returned on every call.
        if (mBodyConverted) {
            body = mBodyBytes;
        } else {
            if (mBodyObject == null) {
                // A null body object is cached as a null body without calling convertBody.
                mBodyBytes = null;
                mBodyConverted = true;
            } else {
                // mBodyConverted stays false if convertBody throws, so the next getBody call tries
                // the conversion again.
                try {
                    mBodyBytes = convertBody(mBodyObject);
                    mBodyConverted = true;
                } catch (Exception e) {
                    throw new AuthFailureError("convert body error", e);
                } catch (Throwable e) {
                    // Exceptions are wrapped with their cause; other Throwables such as Errors
                    // keep only their message.
                    throw new AuthFailureError("convert body error : " + e.getMessage());
                }
            }
            body = mBodyBytes;
        }
        return body;
    }

    protected boolean needParseResponse() {
        // A null or Void response class skips parsing entirely, so the listener receives null.
        return mResponseClass != null && !Void.class.getName().equals(mResponseClass.getName());
    }

    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> setResponsePostProcessor(ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> responsePostProcessor) {
        mResponsePostProcessor = responsePostProcessor;
        return this;
    }

    @Override
    protected final Response<ResponseT> parseNetworkResponse(NetworkResponse response) {
        try {
            ResponseT parsedObject = null;
            if (needParseResponse()) {
                parsedObject = parseResponse(response, mResponseClass);
                ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> processor = mResponsePostProcessor;
                if (processor != null) {
                    try {
                        // The post-processor receives this request and the parsed object, and its
                        // return value replaces the object.
                        parsedObject = processor.process(this, parsedObject);
                    } catch (Throwable t) {
                        if (processor.throwProcessError()) {
                            throw t;
                        } else {
                            t.printStackTrace();
                        }
                    }
                }
            }
            // A cache entry is built from the response headers only when shouldCache is true.
            return Response.success(parsedObject, shouldCache() ? HttpHeaderParser.parseCacheHeaders
                    (response) : null);
        } catch (Throwable e) {
            Log.w(TAG, e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected final void deliverResponse(ResponseT response) {
        Response.Listener<ResponseT> listener = mResponseListener;
        // With no listener, the parsed response is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * These four form-parameter hooks throw; URL parameters come from convertQueryParams and body
     * bytes from convertBody.
     */
    @Override
    protected final Map<String, String> getPostParams() throws AuthFailureError {
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    protected final String getPostParamsEncoding() {
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    protected final Map<String, String> getParams() throws AuthFailureError {
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    protected final String getParamsEncoding() {
        throw new RuntimeException("Unsupported Method");
    }

    /**
     * 在编译URL前修正参数，用于修正自行添加的参数或修改默认生成参数的添加方式
     */
    protected abstract void beforeBuildUrl();

    /**
     * 转换参数为字符串类型
     */
    protected abstract Map<? extends String, ? extends String> convertQueryParams(QueryParamsT queryParams);

    /**
     * Anything thrown here is turned into an AuthFailureError by getBody.
     */
    protected abstract byte[] convertBody(BodyT bodyObject) throws Throwable;

    /**
     * Anything thrown here becomes a ParseError response in parseNetworkResponse.
     */
    protected abstract ResponseT parseResponse(NetworkResponse response, Class<ResponseT> clazz) throws Throwable;
}
