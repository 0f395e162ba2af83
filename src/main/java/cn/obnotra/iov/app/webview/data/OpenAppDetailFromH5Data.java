/*
 * Holds a single appid string with no other fields or logic.
 */
package cn.obnotra.iov.app.webview.data;

public class OpenAppDetailFromH5Data {

    //应用的appid
    public String appid;
}
