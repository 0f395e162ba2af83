package cn.obnotra.iov.app.webview.data;

/**
 * 打开实时定位页面
 */
public class CarLocData {
    public String cid;//汽车ID
    /**
     * Primitive doubles, so an absent point reads as 0,0.
     */
    public double lat;//纬度(默认定位到指定点)
    public double lng;//经度
}
