package cn.obnotra.iov.app.webview.data;

//打开应用
public class AppOpenData {
    /**
     * Only the app ID is carried; nothing here checks it.
     */
    public String id;//应用ID
}
