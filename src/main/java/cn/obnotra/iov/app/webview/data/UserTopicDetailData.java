package cn.obnotra.iov.app.webview.data;

/**
 * 打开个人广播
 */
public class UserTopicDetailData extends BaseDetailData {
    //留一下id,避免考试页面不传
    public String id;
}
