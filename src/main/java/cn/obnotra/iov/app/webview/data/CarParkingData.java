package cn.obnotra.iov.app.webview.data;

/**
 * 车位寻回
 */
public class CarParkingData {
    public String cid;//汽车ID(RC网关ID)
    public double lat;//纬度（小于0 则设置当前车的目的地）
    /**
     * Absent coordinates default to 0,0, which reads as cancelling the destination.
     */
    public double lng;//经度（0,0标识取消目的地）
}
