/*
 * Holds a web address and a target string naming where to open it.
 */
package cn.obnotra.iov.app.webview.data;

public class OpenHttpData {
    public String url;//网页地址
    public String target;//browser
}
