/*
 * Holds a single gid string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * 打开参与位置分享
 */
public class JoinPositionShareData {
    public String gid;//居标签ID
}
