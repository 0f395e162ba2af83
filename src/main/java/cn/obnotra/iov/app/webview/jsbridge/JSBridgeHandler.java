/*
 * Handles one bridge message's JSON data and replies through the supplied callback.
 */
package cn.obnotra.iov.app.webview.jsbridge;

import org.json.JSONObject;

public interface JSBridgeHandler {
    public void hanlder(JSONObject data, JSBridgeCallback callback);
}
