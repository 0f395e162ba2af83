/*
 * Holds a single cid string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * 打开车主行迹
 */
public class KplayDriveMainData {
    public String cid;//汽车
}
