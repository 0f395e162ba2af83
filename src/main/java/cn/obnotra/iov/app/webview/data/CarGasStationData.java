package cn.obnotra.iov.app.webview.data;

/**
 * 车辆加油
 */
public class CarGasStationData {
    // 汽车ID(RC网关ID)
    public String cid;
    // 纬度
    public double lat;
    // 经度
    public double lng;
}
