/*
 * Holds a single shareid string with no other fields.
 */
package cn.obnotra.iov.app.webview.data;

//打开历史轨迹
public class CarHistoricalTrackData {
    public String shareid;//轨迹分享
}
