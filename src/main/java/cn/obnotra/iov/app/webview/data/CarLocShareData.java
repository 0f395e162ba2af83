/*
 * Holds a single gid string with no other fields or behaviour.
 */
package cn.obnotra.iov.app.webview.data;

/**
 * 打开位置分享
 */
public class CarLocShareData {
    public String gid;//居标签ID
}
