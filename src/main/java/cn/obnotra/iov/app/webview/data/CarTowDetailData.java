package cn.obnotra.iov.app.webview.data;

/**
 * Coordinates are primitives, so absent values read as 0, not null.
 */
public class CarTowDetailData {
    //汽车ID(光子用RC网关ID, YE设备ID)
    public String cid;
    // 拖车时间--毫秒
    public long time;
    // 纬度
    public double lat;
    // 经度
    public double lng;
}
