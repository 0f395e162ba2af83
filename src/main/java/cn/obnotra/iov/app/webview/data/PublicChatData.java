package cn.obnotra.iov.app.webview.data;

/**
 * action打开 公众号
 * 点击⚙可以看到公众号详情
 * {"public_id":"$public_id"}
 * 公众号ID
 */
public class PublicChatData {
    /**
     * Named public_id to match the key in the header's JSON.
     */
    public String public_id;
}
