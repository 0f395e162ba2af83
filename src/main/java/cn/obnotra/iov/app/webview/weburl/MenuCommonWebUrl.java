/*
 * Holds a slash-prefixed path and builds the page address from it through
 * WebViewUrl.getMenuCommonUrl on each requestUrl call.
 */
package cn.obnotra.iov.app.webview.weburl;

import cn.obnotra.iov.app.webapi.url.WebViewUrl;

public class MenuCommonWebUrl extends BaseWebUrl {

    private String functionUrl;

    public MenuCommonWebUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    @Override
    public String requestUrl() {
        return WebViewUrl.getMenuCommonUrl(functionUrl);
    }
}
