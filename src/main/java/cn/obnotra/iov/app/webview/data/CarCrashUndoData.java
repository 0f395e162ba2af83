package cn.obnotra.iov.app.webview.data;

public class CarCrashUndoData {

    // 汽车ID(光子用RC网关ID, YE设备ID)
    public String cid;
    /**
     * A primitive long, so a missing time reads as 0 rather than null.
     */
    public long time;//碰撞时间

}
