package cn.obnotra.iov.app.webview.data;

/**
 * 打开10001消息的d（类型=19）
 * Title: 消息标题
 * ”data“ { "id":"string","obj_name":"object_name"}
 */
public class MerchantTopicDetailData extends BaseDetailData {
    //留一下id,避免考试页面不传
    public String id;
    /**
     * Adds a title on top of id and the inherited reply_data.
     */
    public String title;
}
