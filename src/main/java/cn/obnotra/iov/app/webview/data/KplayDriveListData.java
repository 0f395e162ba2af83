/*
 * Holds a single id string, noted as a car id, nothing else.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * 打开车主行迹
 */
public class KplayDriveListData {
    public String id;//cid
}
