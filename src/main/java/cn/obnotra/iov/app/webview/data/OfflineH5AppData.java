/*
 * Serializable description of an H5 app: download address, app id and car id. Its toString prints
 * all three, as logged when XPWebViewActivity starts.
 */
package cn.obnotra.iov.app.webview.data;

import java.io.Serializable;

/**
 * 打开在线应用
 */
public class OfflineH5AppData implements Serializable {

    public String download_url;//应用下载地址
    public String appid;//应用id，唯一标识
    public String cid;//汽车id

    @Override
    public String toString() {
        return "OfflineH5AppData{" +
                "download_url='" + download_url + '\'' +
                ", appid='" + appid + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
