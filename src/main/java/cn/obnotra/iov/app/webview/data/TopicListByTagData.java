/*
 * Holds a single tag string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

//打开标签话题主页
public class TopicListByTagData {
    public String tag;//标签名称
}
