/*
 * Carries a single id string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

public class CustomActivityIntroData {

    //共享活动内容ID(没有的话就表示用户自己创建活动然后进入到实时匹配页面)
    public String id;
}
