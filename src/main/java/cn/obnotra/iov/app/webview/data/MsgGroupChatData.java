package cn.obnotra.iov.app.webview.data;

/**
 * 打开标签界面
 * gid == 是否自己gid
 * 要分享的gid
 */
public class MsgGroupChatData {
    /**
     * A tag ID kept as a string; null is not rejected here.
     */
    public String gid;//标签ID
}
