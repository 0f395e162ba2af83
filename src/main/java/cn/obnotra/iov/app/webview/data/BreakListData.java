package cn.obnotra.iov.app.webview.data;

/**
 * 打开违章查询
 */
public class BreakListData {
    // 汽车ID(光子用RC网关ID, YE设备ID)
    public String cid;

    // YE扒胎盒提示
    public String desc;
}
