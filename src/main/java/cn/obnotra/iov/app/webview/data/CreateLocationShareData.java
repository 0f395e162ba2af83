package cn.obnotra.iov.app.webview.data;

/**
 * H5打开创建位置共享
 * "cid": "string",		#用来展示汽车的最后位置信息如果不需要的话则不带cid
 */
public class CreateLocationShareData {
    /**
     * May be null; per the header, cid is left out when it is not needed.
     */
    public String cid;
}
