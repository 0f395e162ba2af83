package cn.obnotra.iov.app.webview.data;

/**
 * 打开违章详情
 */
public class CarBreakRuleDetailData {
    // 汽车ID(光子用RC网关ID, YE设备ID)
    public String cid;
    // 日期（毫秒）
    public long date;
    // 行为
    public String act;
    // 地点
    public String area;
    // 扣分
    public String fen;
    // 罚款
    public String money;
    /**
     * Coordinates are primitive doubles, so absent values read as 0.
     */
    public double lat;//纬度
    public double lng;//经度
}
