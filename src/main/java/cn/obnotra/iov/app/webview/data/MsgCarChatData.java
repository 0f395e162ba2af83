package cn.obnotra.iov.app.webview.data;

/**
 * 打开车界面
 * gid == 是否自己oid
 * 要分享的oid
 */
public class MsgCarChatData {
    /**
     * Both fields are optional strings, so either may be null.
     */
    public String cid;
    public String gid;
}
