/*
 * Holds a video url and a source code, from. getFromName maps "0" to XPLORE and "1" to DINGDING,
 * and maps a blank or any other code to an empty string.
 */
package cn.obnotra.iov.app.webview.data;

import cn.obnotra.iov.app.util.MyTextUtils;

public class VideoPlayData {
    public String url;//视频地址
    public String from;//0:XPLORE，1: DINGDING

    public String getFromName() {
        if (MyTextUtils.isBlank(from)) {
            return "";
        } else {
            if (from.equals("0")) {
                return "XPLORE";
            } else if (from.equals("1")) {
                return "DINGDING";
            } else {
                return "";
            }
        }
    }
}
