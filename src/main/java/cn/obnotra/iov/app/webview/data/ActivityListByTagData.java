package cn.obnotra.iov.app.webview.data;

/**
 * 打开活动聊天主页
 */
public class ActivityListByTagData {
    // 活动聊天主页标签
    public String tag;
}
