package cn.obnotra.iov.app.webview.data;

//打开公共弹窗
public class PopupWindowData {
    /**
     * Both fields are optional strings, so either may be null.
     */
    public String url;//网页地址
    public String text;//内容
}
