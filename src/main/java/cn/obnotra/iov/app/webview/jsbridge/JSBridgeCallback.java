/*
 * One-method callback that carries a JSON response back to a bridge caller.
 */
package cn.obnotra.iov.app.webview.jsbridge;

import org.json.JSONObject;

public interface JSBridgeCallback {
    public void callBack(JSONObject respData);
}
