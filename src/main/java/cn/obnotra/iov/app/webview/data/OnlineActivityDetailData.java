package cn.obnotra.iov.app.webview.data;

/**
 * 活动详情
 * 打开 在线活动的详情
 * H5 href: osim://ONLINE_ACT_DETAIL?id=活动id
 */
public class OnlineActivityDetailData extends BaseDetailData {
    /**
     * Serializable through BaseDetailData, so the added id is serialized with it.
     */
    public String id;//留一下id,避免考试页面不传
}
