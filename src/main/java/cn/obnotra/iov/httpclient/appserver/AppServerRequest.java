/*
 * Builds Volley requests to the app server. Each request sends a JSON body, attaches fixed app and
 * location headers, adds a timestamp and an optional checksum to the query, and parses the JSON
 * reply into the response type. beforeBuildUrl serializes the body once into mBodyJson.
 * convertQueryParams and convertBody both read that field, so they rely on it having been filled
 * first. The listeners built by the static factory methods send each reply to the
 * AppServerTaskCallback as success, invalid timestamp, invalid checksum or failure.
 */
package cn.obnotra.iov.httpclient.appserver;

import android.text.TextUtils;

import cn.obnotra.iov.app.discovery.group.bean.AddressResult;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class AppServerRequest<QueryParamsT, BodyT, ResponseT extends AppServerResJO>
        extends EnhancedRequest<QueryParamsT, BodyT, ResponseT> {

    /**
     * Used to encode the request body, and as the fallback when the response headers name no
     * charset.
     */
    protected static final String DEFAULT_CHARSET = "UTF-8";
    private static final String CONTENT_TYPE = String.format("application/json; charset=%s", DEFAULT_CHARSET);

    /**
     * Log tag for this request's URL, body and response lines, generated from this instance.
     */
    private final String mTag = HttpTaskUtils.genTaskTag(this);
    /**
     * When true, the query gains a checksum computed from the parameters and, when a body exists,
     * from the body JSON too.
     */
    private final boolean mNeedChecksum;
    /**
     * Body serialized to JSON, or null when there is no body; set in beforeBuildUrl and shared by
     * query building and body encoding.
     */
    private String mBodyJson;

    /**
     * Query-only form: no body and URL encoding off.
     */
    public AppServerRequest(final int method, final String urlFormat, final QueryParamsT queryParams, boolean needChecksum,
                            final Class<ResponseT> responseType, final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        this(method, urlFormat, false, queryParams, needChecksum, null, responseType, taskCallback);
    }

    /**
     * Main constructor that every other constructor delegates to. A null taskCallback yields null
     * listeners, so results and errors reach no callback. Caching is turned off, so Volley never
     * answers this request from its cache.
     */
    public AppServerRequest(final int method, final String urlFormat, final boolean shouldEncodeUrl, final QueryParamsT queryParams,
                            final boolean needChecksum, final BodyT body, final Class<ResponseT> responseType, final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        super(method, urlFormat, shouldEncodeUrl, queryParams, body, CONTENT_TYPE,
                responseType, createResponseListener(queryParams, body, taskCallback), createErrorListener(taskCallback));

        mNeedChecksum = needChecksum;
        setShouldCache(false);
    }

    /**
     * Neither query parameters nor body.
     */
    public AppServerRequest(final int method, final String urlFormat, boolean needChecksum,
                            final Class<ResponseT> responseType, final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        this(method, urlFormat, false, null, needChecksum, null, responseType, taskCallback);
    }

    /**
     * Body only, no query parameters.
     */
    public AppServerRequest(final int method, final String urlFormat, boolean needChecksum, final BodyT body,
                            final Class<ResponseT> responseType, final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        this(method, urlFormat, false, null, needChecksum, body, responseType, taskCallback);
    }

    /**
     * Query parameters and body, URL encoding off.
     */
    public AppServerRequest(final int method, final String urlFormat, final QueryParamsT queryParams, boolean needChecksum,
                            final BodyT body, final Class<ResponseT> responseType, final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {
        this(method, urlFormat, false, queryParams, needChecksum, body, responseType, taskCallback);
    }

    /**
     * Each parsed reply goes to exactly one callback method, checked in order: success, invalid
     * timestamp, invalid checksum, otherwise failure. A failed reply whose timestamp is invalid is
     * reported as a timestamp problem even if its checksum is also flagged.
     */
    private static <QueryParamsT, BodyT, ResponseT extends AppServerResJO> Response.Listener<ResponseT> createResponseListener(
            final QueryParamsT queryParams, final BodyT body, final AppServerTaskCallback<QueryParamsT, BodyT, ResponseT> taskCallback) {

        Response.Listener<ResponseT> responseListener = null;
        if (taskCallback != null) {
            responseListener = new Response.Listener<ResponseT>() {
                @Override
                public void onResponse(ResponseT responseObject) {
                    // When the callback no longer accepts replies, the response is logged and
                    // dropped without calling any other callback method.
                    if (!taskCallback.acceptResp()) {
                        Log.d("acceptResp", "response has ingnored: callback=" + taskCallback);
                        return;
                    }

                    // Any exception thrown inside a callback method, including onSuccess, is
                    // caught and passed to onError, so one request can reach both onSuccess and
                    // onError.
                    try {
                        if (responseObject.isSuccess()) {
                            taskCallback.onSuccess(queryParams, body, responseObject);
                        } else if (responseObject.isTimestampInvalid()) {
                            taskCallback.onTimestampInvalid(responseObject.getMsg());
                        } else if (responseObject.isChecksumInvalid()) {
                            taskCallback.onChecksumInvalid();
                        } else {
                            taskCallback.onFailure(queryParams, body, responseObject);
                        }
                    } catch (Throwable tr) {
                        Log.e("AppServerRequest", "error on execute task callback", tr);
                        taskCallback.onError(tr);
                    }
                }
            };
        }

        return responseListener;
    }

    /**
     * Volley errors go straight to onError, behind the same acceptResp check as parsed replies.
     */
    private static Response.ErrorListener createErrorListener(final AppServerTaskCallback<?, ?, ?> taskCallback) {
        Response.ErrorListener errorListener = null;

        if (taskCallback != null) {
            errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!taskCallback.acceptResp()) {
                        Log.d("acceptResp", "response has ingnored: callback=" + taskCallback);
                        return;
                    }

                    taskCallback.onError(error);
                }
            };
        }
        return errorListener;
    }

    /**
     * Extra headers cannot be attached; the header set comes only from getHeaders, and calling
     * this throws.
     */
    @Override
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeader(String key, String value) {
        throw new RuntimeException("Unsupported Method");
    }

    @Override
    public EnhancedRequest<QueryParamsT, BodyT, ResponseT> addHeaders(Map<? extends String, ? extends String> headers) {
        throw new RuntimeException("Unsupported Method");
    }

    /**
     * Builds a new map on every call. It holds the package name, the version name, a fixed os
     * value of 2, the current latitude, longitude and province and city codes, and the dynamic
     * config id and hash, all read from AppHelper at send time.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        AppHelper appHelper = AppHelper.getInstance();
        Map<String, String> headers = new HashMap<>();

        headers.put("pkg", appHelper.getPackageName());
        headers.put("ver", appHelper.getVersionName());
        headers.put("os", String.valueOf(2));

        AddressResult locationResult = appHelper.getLocationInfo();

        headers.put("k_lat", locationResult.getLat());
        headers.put("k_lng", locationResult.getLng());
        headers.put("k_prov_code", locationResult.provCode);
        headers.put("k_city_code", locationResult.cityCode);
        headers.put("k_cfgid", appHelper.getDynamicConfigId());
        headers.put("k_cfghash", appHelper.getDynamicConfigHash());

        return headers;
    }

    /**
     * A String body is taken as ready-made JSON; any other object goes through
     * MyJsonUtils.beanToJson. The same text feeds both the query checksum and the request bytes,
     * so the two always match.
     */
    @Override
    protected void beforeBuildUrl() {
        final BodyT body = getBodyObject();
        if (body != null) {
            if (body instanceof String) {
                mBodyJson = (String) body;
            } else {
                mBodyJson = MyJsonUtils.beanToJson(body);
            }
        } else {
            mBodyJson = null;
        }
    }

    /**
     * Passes the body JSON along so the checksum can cover it.
     */
    @Override
    protected Map<? extends String, ? extends String> convertQueryParams(QueryParamsT queryParamsObject) {
        return AppServerUtils.getQueryParams(mNeedChecksum, queryParamsObject, mBodyJson);
    }

    @Override
    protected final byte[] convertBody(BodyT bodyObject) throws Throwable {
        Log.d(mTag, "request body:\n" + MyJsonUtils.formatJsonString(mBodyJson));
        // Returns null when there is no body object; otherwise returns the cached JSON encoded as
        // UTF-8.
        return bodyObject == null ? null : mBodyJson.getBytes(DEFAULT_CHARSET);
    }

    @Override
    public String getUrl() {
        Log.d(mTag, "request url:\n" + super.getUrl());
        return super.getUrl();
    }

    @Override
    protected ResponseT parseResponse(NetworkResponse response, Class<ResponseT> responseType) throws Throwable {
        // Decodes with the charset named in the response headers, or UTF-8 when none is given.
        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET));
        // long responses are logged in parts of 3000 characters
        if (TextUtils.isEmpty(json) || json.length() <= 3000) {
            Log.d(mTag, "response:\n" + MyJsonUtils.formatJsonString(json));
        } else {
            Log.d(mTag, "response:\n");
            int jsonLen = json.length();
            // For 7000 characters partCount is 3, giving parts 0-3000, 3000-6000 and 6000-7000.
            // For exactly 6000, partCount is also 3, but the jsonLen > i * 3000 test ends the loop
            // before an empty third part.
            int partCount = jsonLen / 3000 + 1;
            for (int i = 0; i < partCount && jsonLen > i * 3000; i++) {
                if (jsonLen < (i + 1) * 3000) {
                    Log.d(mTag, json.substring(i * 3000, json.length()));
                } else {
                    Log.d(mTag, json.substring(i * 3000, (i + 1) * 3000));
                }
            }
        }

        // Parsing runs after logging, so the raw text is logged even when conversion into
        // responseType fails.
        return MyJsonUtils.jsonToBean(json, responseType);
    }

}
