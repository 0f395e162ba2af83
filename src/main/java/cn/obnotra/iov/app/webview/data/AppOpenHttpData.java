package cn.obnotra.iov.app.webview.data;

/**
 * 打开应用
 */
public class AppOpenHttpData {
    /**
     * Both fields are plain strings; no URL format is checked here.
     */
    public String url;//应用下载地址
    public String cid;//应用来源
}
