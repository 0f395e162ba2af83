/*
 * Holds a single tag string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

//打开标签群聊主页
public class GroupListByTagData {
    public String tag;//标签名称
}
