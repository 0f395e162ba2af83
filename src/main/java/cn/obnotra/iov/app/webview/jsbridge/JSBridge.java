/*
 * Parses every call's params leniently, so the listener always receives a JSONObject even when the
 * page sends nothing or bad JSON. Every answer goes back to the page as a javascript: URL that is
 * loaded on the web view's thread. The listener is fixed when the bridge is built, and a null
 * listener turns every call into a no-op. The static helpers let code that only holds the web view
 * answer API calls later.
 */
package cn.obnotra.iov.app.webview.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.obnotra.iov.app.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the page's script and the app, registered on the web view as window.JSBridge.
 * <p>
 * The page calls JSBridge.callAPI(service, api, paramsJson), answered at once by
 * JSBridgeListener.onApiCall, or JSBridge.sendEvent(service, event, paramsJson, callbackName),
 * answered later through the script function callbackName. An API whose answer comes later is
 * answered by callAPICallback with the function named in the call's params under "callback".
 */
public class JSBridge {

    private static final String TAG = "JSBridge";
    public static final String INTERFACE_NAME = "JSBridge";
    public static final String KEY_CALLBACK = "callback";

    private final WebView mWebView;
    private final JSBridgeListener mListener;

    public JSBridge(WebView webView, JSBridgeListener listener) {
        mWebView = webView;
        mListener = listener;
        // addJavascriptInterface takes effect on the next page load, so the bridge must exist
        // before the page that uses window.JSBridge is loaded.
        mWebView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /**
     * Called on a WebView background thread, not the main thread; the returned string, or null,
     * goes straight back to the calling script.
     */
    @JavascriptInterface
    public String callAPI(String serviceName, String apiName, String params) {
        if (mListener == null) {
            return null;
        }
        JSONObject jsonObj = getJSONObject(params);
        // A missing or malformed params string becomes an empty object here.
        JSONObject result = mListener.onApiCall(serviceName, apiName, jsonObj == null ? new JSONObject() : jsonObj);
        return result == null ? null : result.toString();
    }

    @JavascriptInterface
    public void sendEvent(String serviceName, String eventName, String params, final String callbackName) {
        if (mListener == null) {
            return;
        }
        JSONObject jsonObj = getJSONObject(params);
        // The callback keeps callbackName, and the listener may answer later and from any thread,
        // because callJs posts to the web view.
        mListener.onEvent(serviceName, eventName, jsonObj == null ? new JSONObject() : jsonObj, new JSBridgeCallback() {
            @Override
            public void callBack(JSONObject respData) {
                callJs(mWebView, callbackName, respData);
            }
        });
    }

    /**
     * @return the parsed object, null for an empty or malformed string
     */
    public static JSONObject getJSONObject(String jsonStr) {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            // A parse failure is only logged, so the caller sees the same null as for an empty
            // string.
            Log.e(TAG, "bad json: " + jsonStr);
            return null;
        }
    }

    /**
     * Answers an earlier API call: calls the script function named under "callback" in its params
     * with respData. Does nothing when the call named no function.
     */
    public static void callAPICallback(WebView webView, JSONObject startParams, JSONObject respData) {
        if (startParams == null) {
            return;
        }
        // optString returns "" for a missing key, and callJs treats an empty name as no function.
        callJs(webView, startParams.optString(KEY_CALLBACK), respData);
    }

    private static void callJs(final WebView webView, String functionName, JSONObject respData) {
        if (webView == null || functionName == null || functionName.isEmpty()) {
            return;
        }
        // With functionName onPay and respData {"code":0}, the URL is
        // javascript:onPay({"code":0}); the JSON text is placed into the script as a literal
        // argument.
        final String js = "javascript:" + functionName + "(" + (respData == null ? "null" : respData.toString()) + ");";
        // loadUrl must run on the web view's thread, while callers may be on the bridge thread, so
        // the call is posted.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
