/*
 * Receives page events, which answer through a callback, and API calls, which return their JSON
 * result directly.
 */
package cn.obnotra.iov.app.webview.jsbridge;

import org.json.JSONObject;

public interface JSBridgeListener {
    public void onEvent(
            String url,
            String event,
            JSONObject data,
            JSBridgeCallback callback);

    public JSONObject onApiCall(String url, String api, JSONObject data);
}
