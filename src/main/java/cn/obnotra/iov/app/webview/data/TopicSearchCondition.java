package cn.obnotra.iov.app.webview.data;

//搜索话题
public class TopicSearchCondition {
    /**
     * Both are strings; an empty label is not rejected here.
     */
    public String type;//话题分类
    public String label;//搜索关键字
}
