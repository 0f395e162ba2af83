package cn.obnotra.iov.app.webview.data;

/**
 * 打开：H5-地址
 * {"id":"$id"}
 * 离线活动简介页面(有加入行为)
 * id	string	是	离线活动ID
 */
public class OfflineActivityIntroData {

    //总帖子ID(如果是只是分享活动内容那么就是帖子ID)
    public String id;
}
