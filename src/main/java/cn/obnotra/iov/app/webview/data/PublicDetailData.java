package cn.obnotra.iov.app.webview.data;

/**
 * Detail_type=18 id	String	是	公众号ID
 */
public class PublicDetailData {
    /**
     * Uses id for the public account ID, where PublicChatData uses public_id.
     */
    public String id;
}
