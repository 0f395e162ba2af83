/*
 * Returns the stored address unchanged; MenuUrlUtils creates it for http and https values.
 */
package cn.obnotra.iov.app.webview.weburl;

public class MenuHttpWebUrl extends BaseWebUrl {

    private String url;

    public MenuHttpWebUrl(String url) {
        this.url = url;
    }

    @Override
    public String requestUrl() {
        return url;
    }
}
