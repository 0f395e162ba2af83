package cn.obnotra.iov.app.webview.data;

//打开收藏信息
public class KplayCollectionData {
    /**
     * The comment below marks id as required; nothing here enforces that.
     */
    public String id;
    //id	string	是	共享社区信息id
}
