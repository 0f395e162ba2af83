package cn.obnotra.iov.app.webview.data;

//打开收藏列表
public class KplayCollectionListData {
    /**
     * Marked as required below; here the id is a car ID, not an item ID.
     */
    public String id;
    //id	string	是	汽车id
}
