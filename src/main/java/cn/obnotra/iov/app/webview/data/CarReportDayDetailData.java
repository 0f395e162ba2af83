package cn.obnotra.iov.app.webview.data;

/**
 * 行车日报报告
 * Time: 开启那张图片
 * Cid: 汽车ID
 */
public class CarReportDayDetailData {
    /**
     * A primitive long, so an absent time reads as 0.
     */
    public long time;
    public String cid;
}
