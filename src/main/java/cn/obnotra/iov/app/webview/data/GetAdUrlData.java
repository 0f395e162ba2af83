/*
 * Holds a car id with integer type and subtype codes for an ad request.
 */
package cn.obnotra.iov.app.webview.data;

//获取广告链接
public class GetAdUrlData {
    public String cid;
    public int type;
    public int subtype;
}
