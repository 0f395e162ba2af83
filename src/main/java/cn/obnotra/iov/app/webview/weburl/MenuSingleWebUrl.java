/*
 * Stores a function id, exposes it through getFunction, and resolves it to a page address through
 * WebViewUrl.getMenuSingleUrl on every requestUrl call.
 */
package cn.obnotra.iov.app.webview.weburl;

import cn.obnotra.iov.app.webapi.url.WebViewUrl;

public class MenuSingleWebUrl extends BaseWebUrl {

    private String functionId;

    public MenuSingleWebUrl(String functionId) {
        this.functionId = functionId;
    }

    public String getFunction() {
        return functionId;
    }

    @Override
    public String requestUrl() {
        return WebViewUrl.getMenuSingleUrl(functionId);
    }
}
