package cn.obnotra.iov.app.webview.data;

/**
 * 我要分享到公共号
 * action打开 公众号,
 * 活动id则是该活动分享, 点击⚙可以看到公众号详情
 * {"public_id":"$public_id"}
 * 公众号ID
 */
public class MsgPublicChatData {
    /**
     * A single string ID; nothing here checks or parses it.
     */
    public String gid;
}
