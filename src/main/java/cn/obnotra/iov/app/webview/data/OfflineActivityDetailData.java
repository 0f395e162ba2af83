package cn.obnotra.iov.app.webview.data;

/**
 * 离线活动详情
 * 打开 离线活动的详情展示（不需要加入，没有回复input输入框）
 * H5 href: osim://OFFLINE_ACT_DETAIL?data=活动id&gid=聊天室id
 */
public class OfflineActivityDetailData extends BaseDetailData {
    /**
     * Adds its own id beside the inherited reply_data, and is Serializable through BaseDetailData.
     */
    public String id;//留一下id,避免考试页面不传
}
